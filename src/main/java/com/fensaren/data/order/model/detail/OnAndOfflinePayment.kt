/*
 * Holds one order's payment summary as a plain value type: overall, paid and unpaid amounts, with
 * paid and unpaid splits of additional costs, service and package fees and taxes, plus discount
 * figures and the list of payment records. No code here computes or checks any of these values.
 */
package com.fensaren.data.order.model.detail

import com.fensaren.data.checkout.model.AdditionalCostsList
import com.fensaren.data.order.model.AdditionalCostModel
import com.fensaren.data.order.model.detail_v2.ServiceFeeModel
import com.fensaren.data.order.model.detail_v2.TaxModel
import com.fensaren.data.checkout.model.UnpaidDishesTaxesModel
import com.fensaren.data.order.model.detail_v2.UnpaidTaxesModel

/**
 * Every property is nullable, so readers must handle null. Only special_discount_list is a var,
 * and it takes part in the generated equals, hashCode and copy, so reassigning it changes
 * equality. The class enforces no relation between payable, paid and unpaid amounts.
 */
data class OnAndOfflinePayment (
    val additional_costs: List<AdditionalCostModel>?,
    val additional_costs_paid_amount: Long?,
    val change_amount: Long?,
    val coupon_total: Long? = null,
    val round_down_amount: Long? = null,
    val discount_amount: Long?,
    val discount_total: Long?,
    val dishes_paid_amount: Long?,
    val paid_amount: Long?,
    val pay_amount_infos: List<PayAmountInfos>?,
    val pay_records: List<PayRecord>?,
    val payable_amount: Long?,
    val unpaid_additional_costs: List<AdditionalCostModel>?,
    val unpaid_amount: Long?,
    val pay_at: Long?,
    val payment_id: String?,
    val platform_trade_id: String?,
    val transaction_fee: Long?,
    val temporary_charge_amount: Long?,
    val is_settled: Boolean?,
    var special_discount_list: List<AdditionalCostsList>? = null,
    val special_discount_total: Long?,
    val special_discount_amount: Long?,
    val unpaid_service_fee: ServiceFeeModel? = null,
    val unpaid_package_fee: Long? = null,
    val paid_service_fee: ServiceFeeModel? = null,
    val paid_package_fee: Long? = null,
    val paid_dishes_taxes: List<TaxModel>? = null,
    val tax_special_discount_total: Long? = null,
    val tax_discount_amount: Long? = null,
    val unpaid_dishes_taxes: List<UnpaidDishesTaxesModel>? = null,
    val unpaid_taxes: List<UnpaidTaxesModel>? = null,
    val checkout_method: String? = null
)
