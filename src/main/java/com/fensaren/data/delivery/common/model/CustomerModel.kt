/*
 * Holds a customer's mobile and name, mapped by Gson from the JSON keys "mobile" and "name".
 */
package com.fensaren.data.delivery.common.model

import com.google.gson.annotations.SerializedName

data class CustomerModel(
    @SerializedName("mobile")
    val mobile: String,
    @SerializedName("name")
    val name: String,
)
