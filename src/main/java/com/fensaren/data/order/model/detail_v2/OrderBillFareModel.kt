/*
 * Holds the fare breakdown of one order bill as plain values with no logic: surcharge and
 * temporary charge lists, cash voucher, discount and coupon totals, taxes, service fee, gratuity,
 * commission fees and the total.
 */
package com.fensaren.data.order.model.detail_v2

import com.fensaren.data.order.model.CommissionFeeModel

/**
 * Only additional_cost_list is non-null; every other field may be null, so callers must check
 * before use.
 */
data class OrderBillFareModel(
    //附加费
    val additional_cost_list: List<AdditionalCost>,

    //临时费用
    val temporary_charge_list: List<AdditionalCost>?,

    val cash_voucher: Long?,
    val cash_discount_total: Long?,
    val coupon_total: Long?,
    val discount_total: Long?,

    //菜品总计(税前)
    val dishes_total_excl_tax: Long?,

    val dishes_total_pre_tax: Long?,

    val online_tips: Long?,
    val order_amount: Long?,
    val package_fee: Long?,
    val rounding: Long?,
    val service_fee: ServiceFeeModel?,
    val gratuity: ServiceFeeModel?,
    val tax_list: List<TaxesModel>?,
    val total: Long?,
    val commission_fee_list: List<CommissionFeeModel>?
)
