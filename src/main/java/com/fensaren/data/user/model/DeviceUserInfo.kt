/*
 * Gson model pairing a token with a user id, both empty by default.
 */
package com.fensaren.data.user.model

import com.google.gson.annotations.SerializedName

data class DeviceUserInfo(
    val token: String = "",
    @SerializedName("user_id")
    val userId: String = ""
)
