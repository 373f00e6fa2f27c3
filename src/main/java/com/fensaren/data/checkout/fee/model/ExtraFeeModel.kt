package com.fensaren.data.checkout.fee.model

/**
 * 计算后的extra fee
 *
 */
data class ExtraFeeModel(
    var total: Long = 0L,
    var tax: Long = 0L,
    var without_tax: Long = 0L,
    var name: String = ""
)
