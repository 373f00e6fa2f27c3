/*
 * Gson model of a user with shop, supplier, role and permission fields.
 */
package com.fensaren.data.user.model

import com.google.gson.annotations.SerializedName

/**
 * The id, shop, permission and country fields are var, so they can change after parsing.
 * permissions may be null.
 */
data class User(
    @SerializedName("user_id")
    var userId: String,
    val username: String? = null,
    @SerializedName("supplier_id")
    val supplierId: String,
    @SerializedName("shop_name")
    var shopName: String,
    @SerializedName("shop_id")
    var shopId: String,
    val role: String,
    val nickname: String,
    var permissions: List<String>? = null,
    var shop_source: String? = "",
    var country: String? = "",
    var country_name: String? = "",
    val pin_code: String? = null,
)
