/*
 * Maps a special-operation report item's operation code to the drawable and localized title shown
 * for it; both functions match the same seven codes, so a new code needs a branch in each.
 */
package com.fensaren.phone_report.main_report.model

import com.blankj.utilcode.util.StringUtils.getString
import com.fensaren.data.report.model.SpecialOperationReportItemModel
import com.fensaren.phone_report.R

fun SpecialOperationReportItemModel.getIconByOperationType(): Int {
    // Matching is exact and case-sensitive; any other code, including an empty one, gets the
    // cancelled-order icon.
    return when (operation) {
        "cancel" -> R.drawable.ic_cancelled_order
        "food_back" -> R.drawable.ic_return_product_order
        "refund" -> R.drawable.ic_refund_order
        "temporary_charge" -> R.drawable.ic_temporary_charge_order
        "round_down" -> R.drawable.ic_round_down_order
        "discount" -> R.drawable.ic_discount_order
        "open_price" -> R.drawable.ic_open_price_order
        else -> R.drawable.ic_cancelled_order
    }
}

fun SpecialOperationReportItemModel.getTitleByOperationType(): String {
    // Unlike the icon mapping, an unmatched code yields an empty title: "refund" gets a title, but
    // "Refund" gets "".
    return when (operation) {
        "cancel" -> getString(R.string.report_special_case_type_cancelled_orders)
        "food_back" -> getString(R.string.report_special_case_type_food_back)
        "refund" -> getString(R.string.report_special_case_type_refund)
        "temporary_charge" -> getString(R.string.report_special_case_type_temporary_charge)
        "round_down" -> getString(R.string.report_special_case_type_round_down)
        "discount" -> getString(R.string.report_special_case_type_discount)
        "open_price" -> getString(R.string.report_special_case_type_open_price)
        else -> ""
    }
}
