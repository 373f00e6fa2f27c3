/*
 * Fills printerType on a PrinterConnectGuideActivity from TheRouter's registered parsers and
 * ignores any other object. Each parser is asked twice, first with an empty key and then with the
 * key "printer_type" from the @Autowired annotation. Any non-null result overwrites the field, so
 * the last non-null answer wins. Exceptions are swallowed per attempt and printed only in debug
 * mode.
 */
package com.fensaren.phone_printer.bluetooth_printer.activity

import androidx.annotation.Keep
import com.therouter.TheRouter
import com.therouter.router.AutowiredItem

@Keep // Do not delete
public object PrinterConnectGuideActivity__TheRouter__Autowired {

    @JvmStatic
    public val THEROUTER_APT_VERSION: String = "1.3.0"

    @JvmStatic
    public val TAG: String = "Created by jdoe, and KSP Version is 1.3.0."

    /**
     * @param obj need be autowired. kotlin.String
     */
    @JvmStatic
    public fun autowiredInject(obj: Any) {
        if (obj is PrinterConnectGuideActivity) {
            val targetContainer = obj
            // Parsers run in list order, so a later parser's non-null value replaces an earlier
            // one.
            for (parser in TheRouter.parserList) {
                var result: Any? = null
                try {
                    // This first attempt uses an empty key; the second one below uses
                    // "printer_type".
                    result = parser.parse("kotlin.String", targetContainer, AutowiredItem("kotlin.String", "", 0, "", "com.fensaren.phone_printer.bluetooth_printer.activity.PrinterConnectGuideActivity", "printerType", false, ""))
                    if (result != null) {
                        targetContainer.printerType = result as kotlin.String
                    }
                } catch (e: Exception) {
                    // A failing parser only skips this attempt; the loop carries on with the next
                    // try.
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }
                try {
                    result = parser.parse("kotlin.String", targetContainer, AutowiredItem("kotlin.String", "printer_type", 0, "", "com.fensaren.phone_printer.bluetooth_printer.activity.PrinterConnectGuideActivity", "printerType", false, "No desc."))
                    if (result != null) {
                        targetContainer.printerType = result as kotlin.String
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }
}
