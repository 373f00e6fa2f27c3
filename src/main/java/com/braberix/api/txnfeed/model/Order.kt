package com.braberix.api.txnfeed.model

import com.google.gson.annotations.SerializedName

/**
 * Sort order of grouped results.
 */
enum class Order(val value: String) {
    @SerializedName("asc") ASC("asc"),
    @SerializedName("desc") DESC("desc")
}
