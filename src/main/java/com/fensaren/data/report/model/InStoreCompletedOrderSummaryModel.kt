/*
 * Holds the totals of a completed in-store order summary as one value: money amounts as Long, item
 * counts as Int, and lists of additional costs, special discounts and per-dish taxes.
 */
package com.fensaren.data.report.model

import com.fensaren.data.checkout.model.AdditionalCostsList

/**
 * Every field is nullable, so an absent figure stays null rather than zero; special_discount_list
 * reuses the AdditionalCostsList type.
 */
data class InStoreCompletedOrderSummaryModel(
    val additional_costs_list: List<AdditionalCostsList>?,
    val discount_amount: Long?,
    val extra_needing_sales_amount: Long?,
    val net_sales_amount: Long?,
    val paid_amount: Long?,
    val paid_quantity: Int?,
    val product_sales_amount: Long?,
    val refunded_amount: Long?,
    val refunded_quantity: Int?,
    val round_down_amount: Long?,
    val temporary_charge_amount: Long?,
    val special_discount_list: List<AdditionalCostsList>?,
    val dishes_taxes: List<ReportTaxModel>?,
    val service_fee: Long?,
    val package_fee: Long?,
    val payable_tax_total: Long?,
    val coupon_amount: Long?,
    val delivery_fee: Long?,
    val online_tips_amount: Long?,
)
