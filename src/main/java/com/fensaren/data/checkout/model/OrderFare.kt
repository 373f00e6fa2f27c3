/*
 * Holds a checkout order's price breakdown: totals as Long values, a currency string, and nested
 * service fee, tax, exemption and dual-price data. It contains no logic, so nothing keeps the
 * totals consistent with one another or with the lists.
 */
package com.fensaren.data.checkout.model

import com.fensaren.data.order.model.detail_v2.FeeExemptModel
import com.fensaren.data.order.model.detail_v2.ServiceFeeModel
import com.fensaren.data.order.model.detail_v2.TaxModel

/**
 * Every property has a default, so a no-argument instance exists. Some nullable totals default to
 * 0 and others to null, so null is not the only sign of an absent value. Being a data class, copy,
 * equals and hashCode cover every constructor property.
 */
data class OrderFare(
    var additional_costs_total: Long? = 0,
    var change_total: Long = 0,
    var currency: String? = "",
    var discount_total: Long? = 0,
    var display_total: Long = 0,
    var items_origin_total: Long = 0,
    var items_sub_total: Long = 0,
    var product_total: Long = 0,
    var pay_total: Long = 0,
    var receivable_total: Long = 0,
    var temporary_charge_total: Long = 0,
    var total_amount: Long = 0,
    var coupon_total: Long? = 0,
    var round_down_total: Long = 0,
    var special_discount_total: Long = 0,
    var special_discount_list: List<AdditionalCostsList>? = null,
    var temporary_charge_list: List<AdditionalCostsList>? = null,
    val delivery_fee: Long? = null,
    val service_fee: ServiceFeeModel? = null,
    val gratuity: ServiceFeeModel? = null,
    var package_fee: Long? = null,
    val dishes_taxes: List<TaxModel>? = null,
    val taxes: List<TaxModel>? = null,
    val tax_exempt_list: List<FeeExemptModel>? = null,
    val is_sale_price_inclusive_tax: Boolean? = false,
    val version: String? = null,
    val dishes_total_excl_tax: Long? = null,
    val dishes_total_pre_tax: Long? = null,
    val commission_fee_total: Long? = null,
    val dual_price_list: List<OrderFareDualPriceItem>? = null,
    val cash_discount_total: Long? = null,
    val payable_card_price: Long? = null,
    val payable_cash_price: Long? = null,
)
