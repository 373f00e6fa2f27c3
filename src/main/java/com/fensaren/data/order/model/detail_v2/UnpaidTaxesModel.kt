package com.fensaren.data.order.model.detail_v2

/**
 * 未付税费
 */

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
