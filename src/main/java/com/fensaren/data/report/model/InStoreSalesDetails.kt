/*
 * Carries the sales totals of an in-store report as Long amounts, alongside lists of additional
 * costs, special discounts and dish taxes.
 */
package com.fensaren.data.report.model

import com.fensaren.data.checkout.model.TaxParamsModel
import com.fensaren.data.order.model.AdditionalCost

/**
 * Seven totals are non-null Longs, while the other seven totals and all three lists are nullable,
 * so readers must handle null for those.
 */
data class InStoreSalesDetails(
    val additional_costs_total_list: List<AdditionalCost>?,
    val discount_total: Long,
    val extra_needing_sales_total: Long,
    val product_sales_total: Long,
    val round_down_total: Long,
    val temporary_charge_total: Long,
    val special_discount_list: List<AdditionalCost>?,
    val service_fee_total: Long,
    val package_fee_total: Long,
    val dishes_taxes: List<TaxParamsModel>?,
    val coupon_total: Long?,
    val additional_costs_total: Long?,
    val exempt_tax_total: Long?,
    val special_discount_total: Long?,
    val cash_voucher_total: Long?,
    val payable_tax_total: Long?,
    val product_total_pre_tax: Long?,
)
