/*
 * Turns an order status code into its localized display text from string resources, for showing on
 * screen.
 */
package app.order

import com.blankj.utilcode.util.StringUtils
import com.fensaren.phone_order.R

fun String.toStatusText(): String {
    // Matching is exact and case-sensitive, so "Completed" or " to_pay" also lands in the
    // fallback.
    return when (this) {
        "to_pay" -> StringUtils.getString(R.string.order_to_pay)
        "to_accept" -> StringUtils.getString(R.string.order_to_accept)
        "completed" -> StringUtils.getString(R.string.order_completed)
        "cancelled" -> StringUtils.getString(R.string.order_cancelled)
        // Unknown statuses fall back to the cancelled text
        else -> StringUtils.getString(R.string.order_cancelled)
    }
}
