/*
 * Describes one payment channel, with its surcharge as a SubCharge, and every property nullable,
 * so callers must handle keys the JSON leaves out.
 */
package com.fensaren.data.shop.model

import com.google.gson.annotations.SerializedName

data class PayChannel(
    val dual_price_type: String?,
    val enum: String?,
    val id: String?,
    val is_collect_payment_info: Boolean?,
    val is_enum: Boolean?,
    val is_open: Boolean?,
    val is_support_manual_card: Boolean?,
    val method_enum: String?,
    val name: String?,
    val sub_charge: SubCharge?,
    @SerializedName("braberix_shared_secret")
    val braberixSharedSecret: String? = null
)
