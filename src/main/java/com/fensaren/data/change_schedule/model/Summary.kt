/*
 * Holds the money summary of a schedule change as a Gson-mapped data class. Amounts are Long
 * values, and the nested lists reuse checkout and order-detail models. Fields annotated with
 * SerializedName read snake_case keys, while the rest match keys by their own property names.
 */
package com.fensaren.data.change_schedule.model

import com.google.gson.annotations.SerializedName
import com.fensaren.data.checkout.model.AdditionalCostsListModel
import com.fensaren.data.order.model.detail_v2.ServiceFeeModel
import com.fensaren.data.order.model.detail_v2.TaxesModel

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor. Non-null
 * amounts start at 0, and optional amounts and lists start at null, except coupon_total_amount,
 * which is nullable but starts at 0.
 */
data class Summary(
    val additional_costs_amount: Long?=null,
    @SerializedName("change_amount") val changeAmount: Long = 0,
    @SerializedName("discount_amount") val discountAmount: Long = 0,
    @SerializedName("dishes_total_amount") val dishesTotalAmount: Long = 0,
    val dishes_total_excl_tax: Long = 0,
    @SerializedName("net_sales") val netSales: Long = 0,
    @SerializedName("refund_amount") val refundAmount: Long = 0,
    val refund_amount_excl_tax: Long = 0,
    val refund_order_tax: Long = 0,
    var coupon_total_amount: Long?=0,
    var round_down_total_amount: Long = 0,
    var temporary_charge_amount: Long = 0,
    val temporary_charges: List<AdditionalCostsListModel>?=null,
    var special_discount_amount: Long = 0,
    var commission_fee_amount: Long?= null,
    val special_discounts: List<AdditionalCostsListModel>?=null,
    val dishes_taxes: List<AdditionalCostsListModel>?=null,
    val taxes: List<TaxesModel>?=null,
    val exempt_taxes: List<AdditionalCostsListModel>?=null,
    val service_fee: ServiceFeeModel?=null,
    val package_fee: Long? = null,
    val payable_tax: Long? = null,
    val sub_total: Long? = null,
    val order_discount_list: List<ShiftOrderDiscountStatistics>? = null,
    val gratuity: Long? = null
)
