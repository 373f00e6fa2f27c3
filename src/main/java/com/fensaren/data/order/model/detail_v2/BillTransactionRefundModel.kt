/*
 * Carries one transaction refund: refund and tip amounts as Long beside their maxima, payment and
 * device ids, and a Result slot for the outcome.
 */
package com.fensaren.data.order.model.detail_v2

import kotlin.Result

/**
 * Only enum lacks a default, so every construction must pass it.
 */
data class BillTransactionRefundModel(
    val transactionId: String = "",
    val enum: String,
    val isSettled : Boolean = false,
    val refundAmount: Long = 0L,
    val refundTipsAmount: Long = 0L,
    val maxRefundAmount: Long = 0L,
    val maxRefundTipsAmount: Long = 0L,
    var paymentId: String? = "",
    var paymentId2: String? = "",
    var paymentId3: String? = "",
    var isBarTabOrder : Boolean = false,
    var deviceId : String? = "",
    var requestPaxWithoutAmount : Boolean = false,
    var result: Result<Any>? = null
)
