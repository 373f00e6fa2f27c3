package com.fensaren.data.report.model

/** The special cases of a report period: cancellations, discounts, round-downs, refunds, tips. */
data class SpecialCaseReportModel(
    val cancelled_order_quantity: Int? = 0,
    val cancelled_order_amount: Long? = 0,
    val cancelled_dishes_quantity: Int? = 0,
    val cancelled_dishes_amount: Long? = 0,
    val special_discount_list: List<SpecialCaseSpecialDiscountModel>? = null,
    val discount_quantity: Int? = 0,
    val discount_amount: Long? = 0,
    val coupon_quantity: Int? = 0,
    val coupon_amount: Long? = 0,
    val round_down_quantity: Int? = 0,
    val round_down_amount: Long? = 0,
    val open_price_quantity: Int? = 0,
    val open_price_amount: Long? = 0,
    val refunded_quantity: Int? = 0,
    val refunded_amount: Long? = 0,
    val temporary_charge_quantity: Int? = 0,
    val temporary_charge_amount: Long? = 0,
    val cash_tips: Long? = 0,
    val third_party_payment: Long? = 0,
    val non_cash: Long? = 0,
    val tips_total: Long? = 0,
    val gratuity: Long? = 0,
)

/** One named special discount and how often and how much it was given. */
data class SpecialCaseSpecialDiscountModel(
    val name: String = "",
    val quantity: Int = 0,
    val amount: Long = 0,
)
