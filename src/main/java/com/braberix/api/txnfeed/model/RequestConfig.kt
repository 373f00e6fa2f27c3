/*
 * Filter sent with every transaction feed aggregation: the period and its time zone, the
 * currency options, the terminals and which kinds of transactions count.
 */
package com.braberix.api.txnfeed.model

import com.google.gson.annotations.SerializedName

class RequestConfig {
    @SerializedName("startDate")
    var startDate: String? = null

    @SerializedName("endDate")
    var endDate: String? = null

    @SerializedName("timeZone")
    var timeZone: String? = null

    @SerializedName("currencyOpts")
    var currencyOpts: CurrencyOpts? = null

    @SerializedName("dummy")
    var dummy: Dummy? = null

    @SerializedName("onlySuccessful")
    var onlySuccessful: Boolean? = null

    @SerializedName("discardDeclineCancellations")
    var discardDeclineCancellations: Boolean? = null

    @SerializedName("discardAutoCancellations")
    var discardAutoCancellations: Boolean? = null

    @SerializedName("terminalSerialNumbers")
    var terminalSerialNumbers: List<String>? = null
}
