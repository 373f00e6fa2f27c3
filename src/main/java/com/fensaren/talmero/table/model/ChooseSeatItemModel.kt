/*
 * Describes one seat with its dishes and order; every field except seatNumber defaults to null or
 * zero.
 */
package com.fensaren.talmero.table.model

import com.fensaren.data.order.model.detail.DishItem
import java.io.Serializable

data class ChooseSeatItemModel(
    val seatNumber: Int, val dishList: ArrayList<DishItem>? = null,
    val orderId: String? = null,
    val dishQuantity: Int = 0
) : Serializable
