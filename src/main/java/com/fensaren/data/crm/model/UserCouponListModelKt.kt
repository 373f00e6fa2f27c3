@file:JvmName("UserCouponListModelKt")

package com.fensaren.data.crm.model

import com.blankj.utilcode.util.StringUtils
import com.fensaren.module_data.R
import app.date.CurrencyFormatter

// Without a discount type only the coupon title is shown; otherwise "<amount> <label> (<title>)".
fun UserCouponListModel?.getName(): String {
    // A non-null discount_type proves coupon non-null for the else branch. Percent is a fraction:
    // 0.5 becomes 50 before formatting. Unknown types leave the amount empty.
    return if (this?.coupon?.discount_type == null) {
        this?.coupon?.title ?: ""
    } else "${if (coupon.discount_type == "fixed") CurrencyFormatter.formatPrice(coupon.discount_rule?.discount ?: 0L) else if (coupon.discount_type == "percent") "${CurrencyFormatter.formatHideTailZero((coupon.discount_rule?.discount_percent ?: 0.0) * 100.0)}%" else ""} ${StringUtils.getString(R.string.voucher_percent)} (${coupon.title})"
}
