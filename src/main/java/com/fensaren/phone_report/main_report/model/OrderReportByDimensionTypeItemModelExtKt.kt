/*
 * Turns an order type code from dimension report data into a display label. The three known codes
 * map to localized strings.
 */
@file:JvmName("OrderReportByDimensionTypeItemModelExtKt")

package com.fensaren.phone_report.main_report.model

import com.blankj.utilcode.util.StringUtils
import com.fensaren.data.report.model.OrderReportByDimensionTypeItemModel
import com.fensaren.phone_report.R

fun OrderReportByDimensionTypeItemModel.getOrderTypeName(): String {
    // Unknown codes are returned unchanged, and a null code becomes an empty string.
    return when (order_type) {
        "in-store" -> StringUtils.getString(R.string.report_type_dine_in)
        "take-away" -> StringUtils.getString(R.string.report_take_away)
        "self_delivery" -> StringUtils.getString(R.string.report_delivery)
        else -> this.order_type ?: ""
    }
}
