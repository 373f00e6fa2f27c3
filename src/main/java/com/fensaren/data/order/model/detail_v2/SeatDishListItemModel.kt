/*
 * Holds one dish item together with its sub-order and seat number.
 */
package com.fensaren.data.order.model.detail_v2

data class SeatDishListItemModel(
    val seatNumber:String,
    val subOrder: SubOrderModel,
    val dishItem: DishesItem
)
