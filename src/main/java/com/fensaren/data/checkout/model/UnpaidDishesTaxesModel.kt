package com.fensaren.data.checkout.model

// 未支付的菜单项的 Tax
class UnpaidDishesTaxesModel(
    val amount: Long?,
    val exempt_amount: Long?,
    val is_discounted: Boolean?,
    val name: String?,
    val rate: String?,
)
