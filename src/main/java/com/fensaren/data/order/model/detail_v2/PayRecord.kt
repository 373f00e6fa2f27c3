/*
 * Holds one payment record of an order as a data class, with amounts stored as Long values and
 * nested lists of costs, charges, fees, taxes, payment infos and coupons typed by neighbouring
 * model classes.
 */
package com.fensaren.data.order.model.detail_v2

import com.fensaren.data.checkout.model.AdditionalCostsList
import com.fensaren.data.order.model.CommissionFeeModel

/**
 * Only checkout_record_id has no default, so it must be passed at construction. The other fields
 * fall back to an empty string, zero or null. The fields from special_discount_total on are val
 * and can't be reassigned. Defaults treat absent totals differently: additional_costs_paid_amount
 * and coupon_total start at zero but accept null, while paid_package_fee and cash_discount_total
 * start at null.
 */
data class PayRecord(
    var bill_id: String = "",
    var checkout_record_id: String,
    var additional_costs: List<AdditionalCostsList>? = null,
    var additional_costs_paid_amount: Long? = 0,
    var cashier_name: String = "",
    var change_amount: Long = 0,
    var discount_amount: Long = 0,
    var discount_total: Long = 0,
    var dishes_paid_amount: Long = 0,
    var dishes_total_excl_tax: Long = 0,
    var paid_amount: Long = 0,
    var pay_at: Long = 0,
    var pay_amount_infos: List<PayInfo>? = null,
    var payable_amount: Long = 0,
    var temporary_charge_list: List<AdditionalCost>? = null,
    var commission_fee_list: List<CommissionFeeModel>? = null,
    var round_down_amount: Long = 0,
    var coupon_total: Long? = 0,
    var special_discount_list: List<AdditionalCostsList>? = null,
    val special_discount_total: Long? = null,

    val paid_service_fee: ServiceFeeModel? = null,
    val paid_package_fee: Long? = null,
    val paid_dishes_taxes: List<TaxModel>? = null,
    val paid_taxes: List<TaxesModel>? = null,
    val seat_number: String? = null,
    val dishes_tax_paid_amount: Long? = null,
    val coupon_list: List<CouponListModel>? = null,
    val change_info: PayRecordChangeInfo? = null,
    val cash_discount_total: Long? = null
)
