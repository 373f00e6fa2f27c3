/*
 * Turns an order's refund reason code into display text. Three known codes map to string
 * resources. Any other non-blank value is shown either whole or from its last colon onward.
 */
package order.refund

import com.blankj.utilcode.util.StringUtils
import com.fensaren.data.order.model.detail.PhoneParentOrderDetailModel
import com.fensaren.phone_order.R

fun PhoneParentOrderDetailModel.refundReasonText(): String {
    return when(this.special_case_explain?.refund_reason) {
        // 餐品错误
        "order_wrong" -> StringUtils.getString(R.string.order_order_wrong)
        // 出餐时间问题
        "service_time_too_long" -> StringUtils.getString(R.string.order_serving_too_long)
        // 不想吃了
        "do_not_wanna_eat" -> StringUtils.getString(R.string.order_do_not_wannna_eat)
        else -> {
            // A null or blank reason falls through and yields an empty string.
            var reason = ""
            if (!this.special_case_explain?.refund_reason.isNullOrBlank()) {
                val reasonString = this.special_case_explain!!.refund_reason!!
                val index = reasonString.indexOfLast { it == ':' }
                // For "other:too cold" the last colon is at index 5, which gives ":too cold" with
                // the colon kept. Text with no colon is returned unchanged.
                reason = if(index != -1)
                    reasonString.substring(index, reasonString.length)
                else
                    reasonString
            }
            reason
        }
    }
}
