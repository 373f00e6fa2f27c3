/*
 * Copies the device_sn router value into a SettlementHistoryActivity's deviceSn field. Each parser
 * registered with TheRouter is asked in list order for a String under two item descriptions. Every
 * non-null answer overwrites the field, so the last successful lookup wins. If all lookups return
 * null, the existing value stays.
 */
package com.fensaren.talmero.settlement.activity

import androidx.annotation.Keep
import com.therouter.TheRouter

@Keep
object SettlementHistoryActivity__TheRouter__Autowired {
    @JvmStatic
    val TAG = "Created by jdoe, and KSP Version is 1.3.0."
    @JvmStatic
    val THEROUTER_APT_VERSION = "1.3.0"
    @JvmStatic
    fun autowiredInject(obj: Any) {
        // Objects of any other type are ignored without error.
        if(obj is com.fensaren.talmero.settlement.activity.SettlementHistoryActivity){
            val t = obj as com.fensaren.talmero.settlement.activity.SettlementHistoryActivity
            var result: Any?
            TheRouter.parserList.forEach { parser ->
                try {
                    result = parser.parse("kotlin.String", t, com.therouter.router.AutowiredItem("kotlin.String", "", 0, "", "com.fensaren.talmero.settlement.activity.SettlementHistoryActivity", "deviceSn", false, ""))
                    if (result != null) t.deviceSn = result as kotlin.String
                } catch (e: Exception) {
                    // A failing parser is skipped so the remaining lookups still run, and the
                    // stack trace is printed only when TheRouter is in debug mode.
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }
                try {
                    result = parser.parse("kotlin.String", t, com.therouter.router.AutowiredItem("kotlin.String", "device_sn", 0, "", "com.fensaren.talmero.settlement.activity.SettlementHistoryActivity", "deviceSn", false, "No desc."))
                    if (result != null) t.deviceSn = result as kotlin.String
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }
}
