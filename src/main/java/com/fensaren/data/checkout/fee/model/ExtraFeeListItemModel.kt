package com.fensaren.data.checkout.fee.model

/**
 * 选中的extra fee
 */
data class ExtraFeeListItemModel constructor(
    var name: String,
    var element: Element,
    var paid_amount: Long = 0L
)
