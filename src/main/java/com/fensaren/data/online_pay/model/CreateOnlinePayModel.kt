package com.fensaren.data.online_pay.model

/**
 * The answer of creating an online payment for an order; the data layer hands it on as it comes.
 */
class CreateOnlinePayModel
