/*
 * Holds one payment record of a checkout as a data class, so equality, hashCode and copy use every
 * field; amounts are Long values and each list may be null.
 */
package com.fensaren.data.checkout.model

import com.fensaren.data.order.model.detail_v2.TaxesModel
import com.fensaren.data.order.model.CommissionFeeModel

/**
 * Only checkout_record_id and the seven nullable vals without defaults must be passed; the var
 * fields can be reassigned after construction, while the vals change only through copy.
 */
data class PayRecord(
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
    val special_discount_total: Long?,
    val paid_service_fee: ServiceFeeModel?,
    val paid_package_fee: Long?,
    val paid_dishes_taxes: List<TaxModel>?,
    val paid_taxes: List<TaxesModel>?,
    val seat_number: String?,
    val dishes_tax_paid_amount: Long?,
    val coupon_list: List<CouponListModel>? = null,
    val change_info: PayRecordChangeInfo? = null,
)
