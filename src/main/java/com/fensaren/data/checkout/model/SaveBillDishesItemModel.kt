/*
 * Describes one dish entry with its quantity and optional sharing and discount data; every field
 * defaults to null.
 */
package com.fensaren.data.checkout.model

data class SaveBillDishesItemModel(
    val id: String? = null,
    val quantity: Int? = null,
    val sub_order_id: String? = null,
    val share_quantity: ShareQuantity? = null,
    val special_discount: SpecialDiscountModel? = null
)
