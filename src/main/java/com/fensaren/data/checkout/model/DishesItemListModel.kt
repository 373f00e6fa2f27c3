/*
 * Describes one dish entry by sub-order, id, quantity, shared quantity and discounts.
 */
package com.fensaren.data.checkout.model

import com.google.gson.annotations.SerializedName

/**
 * The JSON key sub_order_id is read into subOrderId; every field is nullable with a default.
 */
data class DishesItemListModel(
    @SerializedName("sub_order_id")
    val subOrderId: String? = "",
    val id: String? = "",
    val quantity: Int? = 0,
    val share_quantity: ShareQuantity? = null,
    val special_discount: SpecialDiscountModel? = null,
    val order_discount: Long? = null
)
