/*
 * Describes one line's special discount for JSON: order, dish, spec and extra identifiers with
 * names, plus optional discount, card discount and share quantity objects.
 */
package com.fensaren.data.checkout.model

import com.google.gson.annotations.SerializedName

/**
 * Only the last four parameters have defaults, so there is no no-arg constructor and Gson leaves
 * absent keys null or zero instead of applying them.
 */
data class SaveSpecialDiscountModel(
    @SerializedName(value = "sub_order_id")val subOrderId: String,
    val id: String,
    @SerializedName(value = "spu_id") val spuId: String,
    @SerializedName(value = "spu_name") val spuName: String,
    @SerializedName(value = "spec_id") val specId: String,
    @SerializedName(value = "spec_name") val specName: String,
    @SerializedName(value = "extra_needing_ids") val extraNeedingIds: String,
    @SerializedName(value = "extra_option_ids") val extraOptionIds: String,
    @SerializedName(value = "special_discount")val specialDiscount: SpecialDiscountModel? = null,
    @SerializedName(value = "special_discount_card")val specialDiscountCard: SpecialDiscountModel? = null,
    @SerializedName(value = "special_discount_dish_share_quantity")
    val specialDiscountDishShareQuantity: ShareQuantity? = null,
    @SerializedName(value = "special_discount_dish_quantity")
    val specialDiscountDishQuantity: Int = 0,
)
