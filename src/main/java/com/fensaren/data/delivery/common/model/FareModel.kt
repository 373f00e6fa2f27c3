/*
 * Holds a fare breakdown read from JSON: a total, currency and tax, plus optional item totals,
 * fees, coupons, taxes, tips, rounding and commissions. All amounts are Long values paired with
 * the one currency string, and several fields are var so they can be changed after parsing.
 */
package com.fensaren.data.delivery.common.model

import com.google.gson.annotations.SerializedName
import com.fensaren.data.order.model.CommissionFeeModel
import com.fensaren.data.order.model.detail_v2.AdditionalCost
import com.fensaren.data.order.model.detail_v2.ServiceFeeModel
import com.fensaren.data.order.model.detail_v2.TaxModel

/**
 * Only the first three properties carry explicit JSON names. The rest keep snake_case property
 * names so Gson matches identically named keys. tips_amount has no default, so Kotlin callers must
 * pass it.
 */
data class FareModel (
    @SerializedName("total_display"  ) val totalPrice       : Long,
    @SerializedName("currency"       ) val currency         : String,
    @SerializedName("tax"            ) val tax              : Long,
    var dishes_total_display   : Long = 0,
    var dishes_total_pre_tax   : Long = 0,
    var coupon_amount    : Long = 0,
    var package_fee    : Long = 0,
    var delivery_fee    : Long = 0,
    var extra_fee_list    : List<AdditionalCost>? = null
,
    var is_sale_price_inclusive_tax: Boolean? = false,
    var dishes_taxes: List<TaxModel>? = null,
    var taxes: List<TaxModel>? = null ,
    val service_fee: ServiceFeeModel? = null,
    val version: String? = null,
    val tips_amount: Long?,
    val round_down_total: Long = 0,
    val change_total: Long = 0,
    val commission_fee_total: Long = 0,
    val commission_fee_list: List<CommissionFeeModel>? = null,
    val temporary_charge_total: Long = 0


)
