package com.fensaren.data.checkout.model

/**
 * The answer of the offline-payment result query; the data layer hands it on as it comes.
 */
class QueryOfflinePayResultModel
