package com.braberix.api.txnfeed.model

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

/**
 * Number of transactions matching a request.
 */
class AggregateCountResult {
    @SerializedName("totalCount")
    var totalCount: BigDecimal? = null
}
