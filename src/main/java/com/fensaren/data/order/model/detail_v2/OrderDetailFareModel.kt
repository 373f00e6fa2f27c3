/*
 * Holds one order's fare breakdown as a single data class: Long totals for dishes, fees,
 * discounts, refunds, taxes and payments, beside itemised lists of costs, coupons, taxes and dual
 * prices.
 */
package com.fensaren.data.order.model.detail_v2

import com.fensaren.data.checkout.model.OrderFareDualPriceItem
import com.fensaren.data.checkout.model.AdditionalCostsList
import com.fensaren.data.order.model.CommissionFeeModel

/**
 * Every property has a default, so an instance can be built with no arguments. Some nullable
 * totals, such as refund_total, default to 0 while others, such as package_fee, default to null;
 * only the latter let a reader tell an absent value from zero. var properties can be reassigned
 * after construction, but val ones change only through copy.
 */
data class OrderDetailFareModel(
    var additional_cost_total: Long = 0,
    var additional_costs: List<AdditionalCost>? = null,
    var currency: String = "",
    var delivery_fee: Long = 0,
    var discount_total: Long = 0,
    var dishes_origin_total: Long = 0,
    var dishes_total: Long = 0,
    var order_total: Long = 0,
    var pay_in_total: Long = 0,
    var receivable_total: Long = 0,
    var refund_total: Long? = 0,
    var temporary_charge_total: Long? = 0,
    var temporary_charge_list: List<AdditionalCost>? = null,
    val commission_fee_list: List<CommissionFeeModel>? = null,
    val commission_fee_total: Long? = 0,
    var coupon_total: Long? = 0,
    var round_down_total: Long? = 0,
    var cash_discount_total: Long? = 0,
    var unpaid_total: Long? = 0,
    var special_discount_list: List<AdditionalCostsList>? = null,
    val special_discount_total: Long? = null,
    val service_fee: ServiceFeeModel? = null,
    val gratuity: ServiceFeeModel? = null,
    val package_fee: Long? = null,
    val dishes_taxes: List<TaxModel>? = null,
    val dishes_total_pre_tax: Long? = null,
    val is_sale_price_inclusive_tax: Boolean? = null,
    val aa_checkout_discount_info: AACheckoutDiscountInfo? = null,
    val coupon_list: List<CouponListModel>? = null,
    val dishes_total_excl_tax: Long? = null,
    val version: String? = null,
    val taxes: List<TaxesModel>? = null,
    val dual_price_fare_list: List<OrderFareDualPriceItem>? = null,
)
