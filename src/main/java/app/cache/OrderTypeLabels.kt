/*
 * Maps order type codes to localized print labels from string resources, and returns any code it
 * does not recognize unchanged.
 */
package app.cache

import com.blankj.utilcode.util.StringUtils
import com.fensaren.module_data.R

/**
 * Matching is exact and case-sensitive; "dine_in" and "in-store" share one label, as do
 * "merchant-delivered" and "self_delivery".
 */
object OrderTypeLabels {
    fun toDisplayLabel(requestString: String): String {
        // For example, "take-away" yields the print_takeaway string.
        when(requestString){
            "dine_in", "in-store" -> {
                return StringUtils.getString(R.string.print_dine_in)
            }
            "merchant-delivered", "self_delivery" ->{
                return StringUtils.getString(R.string.print_delivery)
            }
            "self_pick_up" ->{
                return StringUtils.getString(R.string.print_self_pick_up)
            }
            "take-away" ->{
                return StringUtils.getString(R.string.print_takeaway)
            }
            "bar_tab" -> {
                return StringUtils.getString(R.string.bar_tab_bar_tab)
            }
            else ->{
                // Unrecognized codes, including other casings such as "Dine_In", print as their
                // raw text.
                return requestString
            }
        }
    }
}
