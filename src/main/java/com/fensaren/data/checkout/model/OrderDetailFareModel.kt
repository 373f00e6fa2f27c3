/*
 * Holds an order's fare breakdown as Long amounts plus a currency string, laid out for Gson to
 * fill from JSON.
 */
package com.fensaren.data.checkout.model

import com.fensaren.data.order.model.detail_v2.TaxesModel
import com.google.gson.annotations.SerializedName

data class OrderDetailFareModel(
    var additional_cost_total: Long = 0,
    var additional_costs: List<AdditionalCost>? = null,
    val coupon_list: List<CouponListModel>? = null,
    var coupon_total: Long? = 0,
    var currency: String = "",
    var delivery_fee: Long = 0,
    var discount_total: Long = 0,
    var dishes_origin_total: Long = 0,
    var dishes_total: Long = 0,
    val dishes_total_excl_tax: Long? = null,
    val dishes_total_pre_tax: Long? = null,
    @SerializedName("dual_price_fare_list")
    val dualPriceFareList: List<OrderFareDualPriceItem>? = null,
    val is_sale_price_inclusive_tax: Boolean? = null,
    val package_fee: Long? = null,
    var pay_in_total: Long = 0,
    var payable_tax_total: Long = 0,
    var receivable_total: Long = 0,
    var round_down_total: Long? = 0,
    val service_fee: ServiceFeeModel? = null,
    var special_discount_list: List<AdditionalCostsList>? = null,
    val special_discount_total: Long? = null,
    val taxes: List<TaxesModel>? = null,
    var temporary_charge_list: List<AdditionalCost>? = null,
    var temporary_charge_total: Long? = 0,
    var unpaid_total: Long? = 0,
    val version: String? = null
)
