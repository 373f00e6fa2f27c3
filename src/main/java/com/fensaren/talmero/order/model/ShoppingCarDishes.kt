package com.fensaren.talmero.order.model

import java.io.Serializable

/**
 * 购物车菜品项目
 */
data class ShoppingCarDishes(
    val id: String,
    val carDishes: CarDishes,
    val quantity: Int,
    val price: Long,
    val selectedSku: SelectedSku?,
    val selectedOptions: Map<String, List<SelectedExtra>>?,
    val selectedNeeds: Map<String, List<SelectedExtra>>?,
    var seatNumber: Int?,     // 可修改座位号
) : Serializable
