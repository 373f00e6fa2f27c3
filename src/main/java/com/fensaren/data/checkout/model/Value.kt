package com.fensaren.data.checkout.model

/**
 * Every field has a default, so Value() is an empty item with price 0.
 */
data class Value(
    var id: String = "", // 菜品 id
    var name: String = "", // 菜品名字
    var price: Long = 0, // 菜品的 sale price
    var currency: String = "", // 菜品的货币符号
    var quantity: Int? = 0, // 购买的菜品数量
    var single_serving_quantity: Int? = null, // 当前菜品的 single_serving_quantity
)
