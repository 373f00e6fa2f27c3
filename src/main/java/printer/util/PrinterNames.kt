/*
 * Maps stored printer brand and connection-method keys to display labels, mostly from string
 * resources. Unknown keys fall back to a shared prompt asking the user to select.
 */
package printer.util

import com.blankj.utilcode.util.StringUtils
import com.fensaren.phone_printer.R

/**
 * Matching is exact and case-sensitive, so "Sunmi" returns the select prompt; "telpo_m1" returns a
 * fixed literal instead of a resource.
 */
fun String.brandLabel(): String {
    return when (this) {
        "tian_yu" -> StringUtils.getString(R.string.printer_tian_yu_mobile)
        "tian_yu_big" -> StringUtils.getString(R.string.printer_tian_yu_tablet)
        "sunmi" -> StringUtils.getString(R.string.printer_sunmi)
        "imin" -> StringUtils.getString(R.string.printer_imin)
        "telpo_m1" -> "Telpo"
        "universal" -> StringUtils.getString(R.string.printer_other_brand)
        else -> StringUtils.getString(R.string.printer_select)
    }
}

/**
 * Only "bluetooth" and "lan" are recognized; every other key gets the same select prompt as
 * brandLabel.
 */
fun String.connectMethodLabel(): String {
    return when (this) {
        "bluetooth" -> StringUtils.getString(R.string.printer_connect_method_bluetooth)
        "lan" -> StringUtils.getString(R.string.printer_connect_method_lan)
        else -> StringUtils.getString(R.string.printer_select)
    }
}
