/*
 * Holds an order's money breakdown: totals and fees as nullable Long amounts, plus cost, tax,
 * coupon and discount lists built from the checkout and detail_v2 model types, with equals,
 * hashCode and copy derived from every constructor property.
 */
package com.fensaren.data.order.model.detail

import com.fensaren.data.checkout.model.AdditionalCostsList
import com.fensaren.data.order.model.detail_v2.AACheckoutDiscountInfo
import com.fensaren.data.order.model.detail_v2.AdditionalCost
import com.fensaren.data.order.model.detail_v2.CouponListModel
import com.fensaren.data.order.model.detail_v2.ServiceFeeModel
import com.fensaren.data.order.model.detail_v2.TaxModel
import com.fensaren.data.order.model.detail_v2.TaxesModel

/**
 * Only unpaid_total defaults to 0 rather than null, and taxes has no default, so callers must
 * always pass it, even as null. unpaid_total, special_discount_list and temporary_charge_list are
 * var, and reassigning them changes equals and hashCode, so this must not be done while an
 * instance is a key in a hash-based collection.
 */
data class Fare(
    val additional_cost_total: Long?,
    val additional_costs: List<AdditionalCost>?,
    val currency: String?,
    val delivery_fee: Long?,
    val discount_total: Long?,
    val discount_amount: Long?,
    val dishes_origin_total: Long?,
    val dishes_total: Long?,
    val order_total: Long?,
    val pay_in_total: Long?,
    val receivable_total: Long?,
    val refund_total: Long?,
    val temporary_charge_total: Long?,
    val round_down_total: Long?,
    val coupon_total: Long? = null,
    var unpaid_total: Long? = 0,
    var special_discount_list: List<AdditionalCostsList>? = null,
    val special_discount_total: Long? = null,
    val service_fee: ServiceFeeModel? = null,
    val package_fee: Long? = null,
    val dishes_taxes: List<TaxModel>? = null,
    val taxes: List<TaxesModel>?,
    val dishes_total_pre_tax: Long? = null,
    val is_sale_price_inclusive_tax: Boolean? = null,
    val version: String? = null,
    var temporary_charge_list: List<AdditionalCostsList>? = null,
    val aa_checkout_discount_info: AACheckoutDiscountInfo? = null,
    val coupon_list: List<CouponListModel>? = null
)
