/*
 * Turns an order type code into a localized print label. The bar-tab and gift-card flags override
 * the code, several codes share one label, and any unrecognized code is returned unchanged.
 */
package app.common

import com.blankj.utilcode.util.StringUtils
import com.fensaren.module_data.R

fun resolveOrderTypeLabel(
    requestString: String,
    isBarTab: Boolean = false,
    isGiftCard: Boolean = false,
): String = when {
    // Flags are checked before the code, so isBarTab true with "take-away" still yields the
    // bar-tab label.
    isBarTab -> StringUtils.getString(R.string.bar_tab_bar_tab)
    isGiftCard -> StringUtils.getString(R.string.gift_card)
    // "in-store" and "dine_in" both map to dine-in, just as "self_delivery" and
    // "merchant-delivered" both map to delivery.
    requestString == "in-store" -> StringUtils.getString(R.string.print_dine_in)
    requestString == "dine_in" -> StringUtils.getString(R.string.print_dine_in)
    requestString == "take-away" -> StringUtils.getString(R.string.print_takeaway)
    requestString == "self_delivery" -> StringUtils.getString(R.string.print_delivery)
    requestString == "self_pick_up" -> StringUtils.getString(R.string.print_self_pick_up)
    requestString == "bar_tab" -> StringUtils.getString(R.string.bar_tab_bar_tab)
    requestString == "merchant-delivered" -> StringUtils.getString(R.string.print_delivery)
    else -> requestString
}
