/*
 * Holds online sales totals as Long amounts with one currency code. Tax and extra-fee breakdowns
 * reuse the checkout TaxParamsModel, and they and their totals may be null.
 */
package com.fensaren.data.report.model

import com.fensaren.data.checkout.model.TaxParamsModel

data class OnlineSalesDetails(
    val coupon_total: Long,
    val product_sales_total: Long,
    val product_total_pre_tax: Long,
    val currency: String,
    val service_fee: Long,
    val package_fee: Long,
    val delivery_fee: Long,
    val dishes_taxes: List<TaxParamsModel>?,
    val payable_taxes: List<TaxParamsModel>?,
    val extra_fee_list: List<TaxParamsModel>?,
    val extra_fee_total: Long?,
    val payable_tax_total: Long?,
    val cash_voucher_total: Long?
)
