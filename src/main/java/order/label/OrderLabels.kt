/*
 * Maps order status codes and order origins to localized display labels taken from string
 * resources.
 */
package order.label

import com.blankj.utilcode.util.StringUtils
import com.fensaren.data.order.model.detail.PhoneSubOrderDetailModel
import com.fensaren.phone_order.R

/**
 * Matches exact uppercase codes only; null or any other code, including lowercase forms, yields an
 * empty string.
 */
fun String?.statusLabel() = when (this) {
    "UNPAID" -> StringUtils.getString(R.string.order_status_unpaid)
    "CANCELLED" -> StringUtils.getString(R.string.order_status_cancel)
    "UNCONFIRMED" -> StringUtils.getString(R.string.order_status_unconfirmed)
    "CONFIRMED" -> StringUtils.getString(R.string.order_status_confirmed)
    "PAID" -> StringUtils.getString(R.string.order_status_paid)
    "REFUNDED" -> StringUtils.getString(R.string.order_status_refunded)
    "ABNORMAL" -> StringUtils.getString(R.string.order_status_abnormal)
    else -> ""
}

/**
 * Joins the origin label and a non-blank order_by with a colon: origin "merchant" with order_by
 * "A1" gives the waiter string, then ":A1". A blank origin returns "" even when order_by is set,
 * and an unknown origin leaves only order_by.
 */
fun PhoneSubOrderDetailModel.originLabel() = if (origin.isNullOrBlank()) ""
    else ArrayList<String>()
        .also { l ->
            when (origin) {
                "e-menu" -> StringUtils.getString(R.string.order_by_web_customer)
                "merchant" -> StringUtils.getString(R.string.order_waiter)
                "disoo" -> StringUtils.getString(R.string.order_by_app_customer)
                else -> null
            }?.let { l.add(it) }
            order_by.takeIf { !it.isNullOrBlank() }?.let { l.add(it) }
        }
        .joinToString(":")
