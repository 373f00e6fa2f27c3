package com.fensaren.export_db.entity

/**
 * 特殊折扣
 */
data class SpecialDiscountInfo(
    var dishId: String,
    var subId: String,
    var dishQuantity: Int,
    var specialJsonText: String // 存储特殊折扣的菜品的json数据
)
