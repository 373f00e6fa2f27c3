/*
 * Holds the payment state of an order detail for Gson mapping: amounts paid, unpaid and payable,
 * discounts, fees, taxes and per-payment records. Each property reads the JSON key of the same
 * name, except paid_additional_costs, which is read from additional_costs.
 */
package com.fensaren.data.order.model.detail_v2

import com.fensaren.data.checkout.model.UnpaidDishesTaxesModel
import com.google.gson.annotations.SerializedName
import com.fensaren.data.checkout.model.AdditionalCostsList

/**
 * The nullable properties without defaults, such as special_discount_total, coupon_total and
 * is_settled, must be passed when the class is built in Kotlin. Without a no-argument constructor,
 * Gson may skip the constructor, so missing keys can leave null instead of 0L.
 */
data class PaymentInfo(
	@SerializedName("additional_costs")
	var paid_additional_costs: List<AdditionalCostsList?>? = null,
	var additional_costs_paid_amount: Long? = 0L,
	var change_amount: Long = 0L,
	var discount_amount: Long = 0L,
	var discount_total: Long = 0L,
	var dishes_paid_amount: Long = 0L,
	var dishes_paid_amount_excl_tax: Long = 0L,
	var paid_amount: Long = 0L,
	var payable_amount: Long = 0L,
	var pay_amount_infos: List<PayInfo>? = null,
	var unpaid_amount: Long = 0L,
	var unpaid_additional_costs: List<AdditionalCost?>? = null,
	var pay_records: List<PayRecord>? = null,
	var pay_at: Long = 0L,
	var payment_id: String = "",
	var platform_trade_id: String = "",
	var transaction_fee: Long = 0L,
	var special_discount_list: List<AdditionalCostsList?>? = null,
	val special_discount_total: Long?,
	val special_discount_amount: Long?,
	var coupon_total: Long?,
	var round_down_amount: Long?,
	var temporary_charge_amount: Long?,
	val unpaid_service_fee: ServiceFeeModel? = null,
	val unpaid_package_fee: Long? = null,
	val paid_service_fee: ServiceFeeModel? = null,
	val paid_package_fee: Long? = null,
	val paid_dishes_taxes: List<TaxModel>? = null,
	val paid_taxes: List<TaxesModel>? = null,
	val tax_special_discount_total: Long? = null,
	val tax_discount_amount: Long? = null,
	val unpaid_dishes_taxes: List<UnpaidDishesTaxesModel>? = null,
	var temporary_charge_list: List<AdditionalCost?>? = null,
	val checkout_method: String? = null,
	val is_settled: Boolean?,
	val unpaid_taxes: List<UnpaidTaxesModel>?,
	val cash_discount_total: Long? = null,
)
