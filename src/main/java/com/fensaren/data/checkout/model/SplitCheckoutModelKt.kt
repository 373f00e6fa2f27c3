/*
 * Builds checkout labels: cost name plus rate, and discount label with optional percent.
 */
@file:JvmName("SplitCheckoutModelKt")

package com.fensaren.data.checkout.model

import com.blankj.utilcode.util.StringUtils
import com.fensaren.data.order.model.detail_v2.getRate
import com.fensaren.module_data.R

fun AdditionalCostsListModel.getAdditionalCostsText(): String {
    // A null calMethod renders as the text null after the name.
    return "$name${calMethod?.getRate()}"
}

fun DiscountInfoModel?.getDiscountName(): String {
    val discountRate = this?.discountRate
    // Null receiver or blank rate gives the bare label; rate 15 gives label(15%).
    if (discountRate.isNullOrBlank()) {
        return StringUtils.getString(R.string.pay_order_discount)
    }
    return StringUtils.getString(R.string.pay_order_discount) + "(${discountRate}%)"
}
