/*
 * Groups cart items by seat number into (seat key, items) pairs, keeping list order within each
 * seat and placing unseated items last.
 */
package com.fensaren.talmero.order.model

import kotlin.Pair

/**
 * 按座位号分组购物车，未分配座位的归为空字符串 ""
 * 使用 toList().sortedBy() 转换为 List 并按座位号排序
 */
fun List<ShoppingCarDishes>.groupBySeatNumber(): List<Pair<String, List<ShoppingCarDishes>>> {
    val groupedMap = mutableMapOf<String, MutableList<ShoppingCarDishes>>()
    
    forEach { shoppingCarDishes ->
        val seatKey = shoppingCarDishes.seatNumber?.toString() ?: ""
        if (seatKey in groupedMap) {
            groupedMap[seatKey]?.add(shoppingCarDishes)
        } else {
            // Example: seats 10, 2 and null give keys "2", "10", "" after sorting, because keys
            // compare as integers and "" ranks as Int.MAX_VALUE.
            groupedMap[seatKey] = mutableListOf(shoppingCarDishes)
        }
    }
    
    // 转换为 List<Pair<String, List<ShoppingCarDishes>>>，按座位号排序，无座位号的排在最后
    return groupedMap.toList()
        .sortedBy { (seatKey, _) ->
            seatKey.toIntOrNull() ?: Int.MAX_VALUE
        }
}
