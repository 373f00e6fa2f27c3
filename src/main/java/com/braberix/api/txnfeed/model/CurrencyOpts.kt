/*
 * Currency filter of a transaction feed request: the currency the totals are taken in, and
 * whether transactions without a currency are counted too.
 */
package com.braberix.api.txnfeed.model

import com.google.gson.annotations.SerializedName

class CurrencyOpts {
    @SerializedName("currency")
    var currency: Currency? = null

    @SerializedName("nullCurrency")
    var nullCurrency: Boolean? = null
}
