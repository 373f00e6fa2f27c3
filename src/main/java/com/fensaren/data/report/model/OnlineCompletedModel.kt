/*
 * Holds totals for completed online orders: order, coupon and product sales amounts, per-dish
 * taxes, service, package, delivery and extra fees, and net sales; every field may be null.
 */
package com.fensaren.data.report.model

import com.fensaren.data.checkout.model.AdditionalCostsList

data class OnlineCompletedModel(
    val coupon_amount: Long?,
    val order_amount: Long?,
    val order_quantity: Int?,
    val product_sales_amount: Long?,
    val dishes_taxes: List<ReportTaxModel>?,
    val service_fee: Long?,
    val package_fee: Long?,
    val delivery_fee: Long?,
    val payable_tax_total: Long?,
    val extra_fee: List<AdditionalCostsList>?,
    val net_sales_amount: Long?
)
