/*
 * Maps stored printer brand codes and connection type codes to display labels, mostly taken from
 * string resources.
 */
package app.printername

import com.blankj.utilcode.util.StringUtils
import com.fensaren.phone_printer.R

/**
 * One brand code returns a fixed literal, while the others are looked up in resources at call
 * time, so they follow the active language. Any unrecognized code shows the select-printer prompt
 * instead of the raw code.
 */
fun String.getBrandLabel(): String {
    return when (this) {
        "telpo_m1" -> "Telpo"
        "tian_yu"  -> StringUtils.getString(R.string.printer_tian_yu_mobile)
        "universal" -> StringUtils.getString(R.string.printer_other_brand)
        "tian_yu_big"     -> StringUtils.getString(R.string.printer_tian_yu_tablet)
        "imin"      -> StringUtils.getString(R.string.printer_imin)
        "sunmi"     -> StringUtils.getString(R.string.printer_sunmi)
        else        -> StringUtils.getString(R.string.printer_select)
    }
}

/**
 * Only "bluetooth" and "lan" have their own labels, and any other value gets the select-printer
 * prompt.
 */
fun String.getConnectMethodLabel(): String {
    return when (this) {
        "bluetooth" -> StringUtils.getString(R.string.printer_connect_method_bluetooth)
        "lan"  -> StringUtils.getString(R.string.printer_connect_method_lan)
        else       -> StringUtils.getString(R.string.printer_select)
    }
}
