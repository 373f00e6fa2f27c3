package com.braberix.api.txnfeed.model

import com.google.gson.annotations.SerializedName

/**
 * Whether test (dummy) transactions are included in, excluded from, or the only ones in a result.
 */
enum class Dummy {
    @SerializedName("include") INCLUDE,
    @SerializedName("exclude") EXCLUDE,
    @SerializedName("only") ONLY
}
