package com.braberix.api.txnfeed.model

import com.google.gson.annotations.SerializedName

/**
 * Answer to a posted device statistic; a blank errorMessage means it was stored.
 */
class StatsResult {
    @SerializedName("errorMessage")
    var errorMessage: String? = null
}
