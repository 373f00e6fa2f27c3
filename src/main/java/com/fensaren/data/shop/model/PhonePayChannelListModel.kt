/*
 * Gson maps one payment channel entry; most fields mirror snake_case keys, but
 * braberixSharedSecret is read from braberix_shared_secret.
 */
package com.fensaren.data.shop.model

import com.google.gson.annotations.SerializedName

data class PhonePayChannelListModel(
    val is_enum: Boolean = false,
    val is_open: Boolean,
    val name: String,
    val enum: String? = "",
    val method_enum: String? = "",
    val sub_charge: PayChannelSubChargeModel? = null,
    @SerializedName("braberix_shared_secret")
    val braberixSharedSecret: String? = ""
)
