package com.fensaren.data.online_pay.model

/**
 * One online payment channel the shop has set up; the data layer hands the list on as it comes.
 */
class PaymentChannelModel
