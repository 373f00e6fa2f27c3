/*
 * Maps a delivery-type code to its string resource id, and unknown or differently cased codes get
 * common_empty.
 */
package order

import com.fensaren.phone_order.R

fun String.deliveryTypeText(): Int {
    return when (this) {

        "self_pick_up" -> R.string.delivery_type_self_pick_up
        "platform_delivery" -> R.string.delivery_type_platform_delivery
        "self_delivery" -> R.string.delivery_type_self_delivery

        else -> R.string.common_empty
    }
}
