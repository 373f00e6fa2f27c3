/*
 * Describes one dish line in a split checkout, with nullable quantity and price fields and
 * sub_items nesting child lines of the same type.
 */
package com.fensaren.data.checkout.model

import com.fensaren.data.order.model.detail.DishItem
import com.fensaren.data.order.model.detail.ExtraValues
import java.io.Serializable

/**
 * Only quantity, special_discount, uid and sub_items can be reassigned; Java serialization fails
 * unless every non-null nested value is also Serializable.
 */
data class CheckoutSplitDishesModel(
    val sub_order_id: String? = "",
    val id: String? = "",
    var quantity: Int? = 0,
    var special_discount: SpecialDiscountModel? = null,
    val item_price_tax: Long? = null,
    val order_discount: Long? = null,
    var uid: String = "",
    var sub_items: MutableList<CheckoutSplitDishesModel>? = null,
    val spu_name: String = "",
    val item_sale_price: Long = 0,
    val spec_name: String = "",
    val extra_needing_list: MutableList<ExtraValues>? = null,
    val extra_option_list: MutableList<ExtraValues>? = null,
    // 菜品信息
    val dishesItem: DishItem? = null,
    val isFeeV2: Boolean = false,
    val dualPriceEnable: Boolean = false
) : Serializable {

    // [quantity], or 1 when it is not set
    val quantityOrOne get() = quantity ?: 1

}
