package com.fensaren.export_db.entity

/**
 * 普通折扣
 */
data class OrdinaryDiscountInfo(
    var amount: Long = 0, // 折扣输入的金额
    var discount: Long = 0, // 折扣金额
    var taxDicountAmount: Long = 0, // 折扣后的税额
    var discountRate: Double = 0.0 // 折扣率
)
