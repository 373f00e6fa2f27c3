/*
 * Maps an order's status and type codes to display text. Status gives a string resource id, while
 * type resolves to a finished string that can fall back to the raw delivery platform.
 */
package order

import android.content.res.Resources

import com.fensaren.data.order.model.OrderItemModel
import com.fensaren.phone_order.R

fun OrderItemModel.statusToStringRes(): Int {
    // Matching is exact and case-sensitive, and any other status gives common_empty rather than
    // failing.
    return when (status) {
        "UNPAID" -> R.string.order_category_unpaid
        "PAID" -> R.string.order_status_paid
        "UNCONFIRMED" -> R.string.order_status_unconfirmed
        "CONFIRMED" -> R.string.order_status_confirmed
        "CANCELLED" -> R.string.order_status_cancel
        "REFUNDED" -> R.string.order_status_refunded
        "ABNORMAL" -> R.string.order_status_abnormal
        else -> R.string.common_empty
    }
}

fun OrderItemModel.orderTypeText(resource: Resources): String {
    val text = when (order_type) {
        "take-away" -> R.string.order_type_takeaway
        "self_delivery" -> if (delivery_platform == "self_delivery") R.string.delivery_type_self_delivery else 0
        "in-store" -> R.string.order_type_in_store
        else -> R.string.common_empty
    }
    return text.let {
        if (it == 0) {
            // no string resource: show the delivery platform itself
            delivery_platform
        } else {
            resource.getString(it)
        }
    }
}
