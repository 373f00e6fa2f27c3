package com.fensaren.data.online_pay.model

/**
 * One online payment record of an order; the data layer hands it on as it comes.
 */
class OnlinePayRecordModel
