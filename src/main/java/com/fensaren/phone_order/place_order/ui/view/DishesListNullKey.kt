package com.fensaren.phone_order.place_order.ui.view

/**
 * 对任意元素均返回 null
 */
private val DishesListNullKey: (Any?) -> Any? = { null }
