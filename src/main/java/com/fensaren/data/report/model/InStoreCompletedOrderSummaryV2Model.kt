/*
 * Holds a completed in-store order summary as plain values: a currency string plus sales, fee,
 * discount, tax, refund and quantity figures as Longs, with no logic of its own.
 */
package com.fensaren.data.report.model

/**
 * Every property is nullable, so each reader must handle null for any figure; as a data class it
 * gets value-based equals, hashCode, copy and componentN.
 */
data class InStoreCompletedOrderSummaryV2Model(
    val actual_sales: Long?,
    val additional_costs: Long?,
    val cash_voucher: Long?,
    val coupon: Long?,
    val currency: String?,
    val discount: Long?,
    val extra_needing_total_pre_tax: Long?,
    val package_fee: Long?,
    val delivery_fee: Long?,
    val paid_quantity: Long?,
    val product_total_pre_tax: Long?,
    val refunded_quantity: Long?,
    val round_down: Long?,
    val service_fee: Long?,
    val special_discount: Long?,
    val tax: Long?,
    val temporary_charge: Long?,
    val total_paid: Long?,
    val total_refund: Long?,
    val total_tax: Long?,
    val vat_exempt_sales: Long?,
    val online_tips_amount: Long?,
    val gratuity: Long?,
    val commission_fee: Long?
)
