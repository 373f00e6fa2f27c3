/*
 * Holds a flat set of completed online order amounts, fees and counts.
 */
package com.fensaren.data.report.model

/**
 * Every field is nullable, including currency.
 */
data class OnlineCompletedV2Model(
    val cash_voucher: Long?,
    val coupon: Long?,
    val currency: String?,
    val delivery_fee: Long?,
    val extra_fee: Long?,
    val order_amount: Long?,
    val order_quantity: Long?,
    val package_fee: Long?,
    val product_total_pre_tax: Long?,
    val service_fee: Long?,
    val tax: Long?
)
