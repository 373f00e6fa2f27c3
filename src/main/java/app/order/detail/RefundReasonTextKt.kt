/*
 * Turns an order's refund reason into display text: three known codes become localized strings, a
 * null or blank reason becomes empty, and any other value is cut to its tail from the last colon.
 */
package app.order.detail

import com.blankj.utilcode.util.StringUtils
import com.fensaren.data.order.model.detail.PhoneParentOrderDetailModel
import com.fensaren.phone_order.R

fun PhoneParentOrderDetailModel.getRefundReasonText(): String {
    when (this.special_case_explain?.refund_reason) {
        "order_wrong" -> return StringUtils.getString(R.string.order_order_wrong)
        "do_not_wanna_eat" -> return StringUtils.getString(R.string.order_do_not_wannna_eat)
        "service_time_too_long" -> return StringUtils.getString(R.string.order_serving_too_long)
    }
    // This is reached only when the value matches none of the three codes, and it gives an empty
    // string for both null and blank.
    if (this.special_case_explain?.refund_reason.isNullOrBlank()) return ""
    // Other reasons are shown from their last ':' onwards, or whole if they have none
    return this.special_case_explain?.refund_reason?.let {
        val index = it.lastIndexOf(':')
        // The colon itself is kept, so "x:y" yields ":y".
        if (index == -1) it else it.substring(index)
    } ?: ""
}
