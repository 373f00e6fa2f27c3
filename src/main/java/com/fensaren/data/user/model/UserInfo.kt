/*
 * Gson model pairing a token with the user read from the JSON "data" field.
 */
package com.fensaren.data.user.model

import com.google.gson.annotations.SerializedName

data class UserInfo(
    var token: String,
    @SerializedName("data")
    var user: User,
    val shop_support_pin_code_login: Boolean? = false
)
