/*
 * Maps an order status code to its localized label; any unrecognized code gets the same cancelled
 * text as "cancelled" itself.
 */
package order.status

import com.blankj.utilcode.util.StringUtils
import com.fensaren.phone_order.R

fun String.orderStatusLabel(): String = when (this) {
    "to_accept" -> StringUtils.getString(R.string.order_to_accept)
    "to_pay" -> StringUtils.getString(R.string.order_to_pay)
    "completed" -> StringUtils.getString(R.string.order_completed)
    "cancelled" -> StringUtils.getString(R.string.order_cancelled)
    else -> StringUtils.getString(R.string.order_cancelled)
}
