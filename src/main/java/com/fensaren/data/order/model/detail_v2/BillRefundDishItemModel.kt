package com.fensaren.data.order.model.detail_v2

import com.fensaren.data.checkout.model.DishesItem
import com.fensaren.data.checkout.model.ShareQuantity

/**
 * 退款菜品数据模型。
 * @property quantity 退款份数。
 */
data class BillRefundDishItemModel(
    var id: String,
    var sub_order_id: String,
    var quantity: ShareQuantity,
    var index: Int,
    var dish: DishesItem,
)
