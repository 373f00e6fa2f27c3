/*
 * Maps a delivery-type code to its label's string resource ID; any other code, even differently
 * cased, yields the common empty label.
 */
package order.labels

import androidx.annotation.StringRes
import com.fensaren.phone_order.R

@StringRes
fun String.deliveryTypeLabelId(): Int {
    return when (this) {
        "self_delivery" -> R.string.delivery_type_self_delivery
        "platform_delivery" -> R.string.delivery_type_platform_delivery
        "self_pick_up" -> R.string.delivery_type_self_pick_up
        else -> R.string.common_empty
    }
}
