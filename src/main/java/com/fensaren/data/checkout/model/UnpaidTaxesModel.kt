package com.fensaren.data.checkout.model

// 未支付的全部菜单项的总 Tax
class UnpaidTaxesModel(
    val amount: Long?,
    val exempt_amount: Long?,
    val is_discounted: Boolean?,
    val name: String?,
    val payable_amount: Long?,
    val rate: String?,
    val taxable_amount: Long?,
    val taxable_amount_pre_discount: Long?,
)
