/*
 * Fills ScanActivity.scanType from routing parameters. Every registered parser gets two lookups,
 * one with an empty key and one with the key "scan_type". A null result keeps the current value,
 * so any later non-null result wins. Parse errors are swallowed and printed only in debug mode.
 */
package com.fensaren.phone_scan.activity

import androidx.annotation.Keep
import com.therouter.TheRouter
import com.therouter.router.AutowiredItem

@Keep
object ScanActivity__TheRouter__Autowired {
    @JvmStatic
    val TAG: String = "Created by exampledev, and KSP Version is 1.3.0."

    @JvmStatic
    val THEROUTER_APT_VERSION: String = "1.3.0"

    @JvmStatic
    fun autowiredInject(obj: Any) {
        // Objects of any other type are left untouched.
        if (obj is ScanActivity) {
            val parserList = TheRouter.parserList
            for (parser in parserList) {
                try {
                    // The empty-key lookup runs first, so a non-null "scan_type" result from the
                    // same parser overrides it.
                    obj.scanType = parser.parse<String?>("kotlin.String", obj, AutowiredItem("kotlin.String", "", 0, "", "com.fensaren.phone_scan.activity.ScanActivity", "scanType", false, "")) ?: obj.scanType
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }
                try {
                    obj.scanType = parser.parse<String?>("kotlin.String", obj, AutowiredItem("kotlin.String", "scan_type", 0, "", "com.fensaren.phone_scan.activity.ScanActivity", "scanType", false, "No desc.")) ?: obj.scanType
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }
}
