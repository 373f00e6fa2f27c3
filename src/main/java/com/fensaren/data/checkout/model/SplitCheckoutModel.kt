/*
 * Extension functions that build display labels for checkout extra costs and discounts, using
 * model fields and localized string resources.
 */
package com.fensaren.data.checkout.model

import com.blankj.utilcode.util.StringUtils.getString
import com.fensaren.data.order.model.detail_v2.getRate
import com.fensaren.module_data.R

fun AdditionalCostsListModel.getAdditionalCostsText(): String {

    return "${name}${calMethod?.getRate()}"
}

fun DiscountInfoModel?.getDiscountName(): String {
    // A null model or a blank rate gives the bare discount label, while a rate of "10" gives
    // label(10%).
    if (this == null || percent.isBlank())
        return getString(R.string.pay_order_discount)!!

    return getString(R.string.pay_order_discount) + "(" + percent + "%)"
}
