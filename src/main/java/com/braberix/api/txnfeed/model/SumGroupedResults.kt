package com.braberix.api.txnfeed.model

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

/**
 * One group of a grouped sum: the group key, the number of transactions in it and their total.
 */
class SumGroupedResults {
    @SerializedName("key")
    var key: Any? = null

    @SerializedName("count")
    var count: BigDecimal? = null

    @SerializedName("totalSum")
    var totalSum: BigDecimal? = null
}
