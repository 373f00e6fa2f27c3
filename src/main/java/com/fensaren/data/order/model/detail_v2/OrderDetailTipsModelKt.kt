/*
 * Maps tip payment-method codes to display labels from string resources, either per channel or as
 * a simple cash versus non-cash choice.
 */
@file:JvmName("OrderDetailTipsModelKt")

package com.fensaren.data.order.model.detail_v2

import com.blankj.utilcode.util.StringUtils
import com.fensaren.module_data.R

const val tips_payment_method_cash = "cash"
const val tips_payment_method_non_cash = "non_cash"

const val tips_payment_method_third_party_payment = "third_party_payment"

/**
 * Null and unlisted codes yield null; "pax_store" and "payments_hub" share one label.
 */
fun getTipsPaymentMethodName(paymentMethod: String?): String? = when (paymentMethod) {
    tips_payment_method_cash -> StringUtils.getString(R.string.tips_cash_tips)
    "pax_store", "payments_hub" -> StringUtils.getString(R.string.pay_channel_name_pax)
    "ezetap" -> "Ezetap"
    "rm" -> "RM"
    "ecr" -> "ECR"
    "ghl" -> "GHL"
    tips_payment_method_non_cash -> StringUtils.getString(R.string.tips_other)
    else -> null
}

/**
 * Never returns null: every value but the cash code, null included, gets the non-cash label.
 */
fun getTipsPaymentMethodNameV2(paymentMethod: String?): String? =
    if (paymentMethod == tips_payment_method_cash)
        StringUtils.getString(R.string.tips_cash_tips)
    else
        StringUtils.getString(R.string.tips_non_cash_tips)
