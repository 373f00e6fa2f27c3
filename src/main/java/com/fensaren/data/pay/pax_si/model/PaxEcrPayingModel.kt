/*
 * Holds the mutable state of one payment: paying and retry flags, the requested amounts, card and
 * device fields, a success callback and the eventual response.
 */
package com.fensaren.data.pay.pax_si.model

/**
 * Every field has a default, so an empty instance can be built; the amounts start at zero and
 * result stays null until set.
 */
data class PaxEcrPayingModel(
    var isPaying: Boolean = false,
    var isRetryPay: Boolean = false,
    var requestEcrReferenceNumber: String = "",
    var requestTransactionAmount: Long = 0,
    var requestTipAmount: Long = 0,
    var cardNumber: String = "",
    var expDate: String = "",
    var cvv: String = "",
    var zipCode: String = "",
    var address: String = "",
    var deviceSn: String = "",
    var deviceName: String = "",
    var deviceIp: String = "",
    var devicePort: String = "",
    var createTabName: String = "",
    var barTabId: String = "",
    var srcEvent: String = "",
    var onSuccess: () -> Unit = {},
    var result: PaxSiPayResponseModel? = null
)
