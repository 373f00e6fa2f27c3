package com.fensaren.data.pay.pax_si.model

/**
 * Only the first five fields are required; the rest default to empty or false.
 */
data class PaxSiPayResponseModel(
    val cardType: String,
    val cardNo: String,
    val globalUid: String,
    val hostReferenceNumber: String,
    val deviceSn: String,
    val authCode: String = "",
    val edcType: String = "",
    val entryMethod: String = "",
    val transactionTime: String = "",
    val terminalID: String = "",
    val ecrReferenceNumber: String = "",
    val queryLastTransaction: Boolean = false,
    /** Approved amount less the tip, and the tip, in minor units. */
    val amount: Long = 0,
    val tip: Long = 0)
