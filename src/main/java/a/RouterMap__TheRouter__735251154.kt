/*
 * Registers one scanning route, "/phone_scan/scan", with TheRouter. init, reached through
 * IRouterMapAPT, calls addRoute, and ROUTERMAP0 repeats that single path and class pair as JSON.
 */
package a

import androidx.annotation.Keep
import com.therouter.router.IRouterMapAPT
import com.therouter.router.RouteItem
import com.therouter.router.addRouteItem
import annotations.PluginGenerated

@Keep
class RouterMap__TheRouter__735251154 : IRouterMapAPT {
    override fun init() {
        addRoute()
    }

    companion object {

        const val ROUTERMAP0 = "[{\"path\":\"/phone_scan/scan\",\"className\":\"com.mobvoyage.phone_scan.activity.ScanActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}}]"

        @PluginGenerated
        @JvmStatic
        fun addRoute() {
            addRouteItem(RouteItem("/phone_scan/scan", "com.fensaren.phone_scan.activity.ScanActivity", "", ""))
        }

        const val TAG = "Created by routerdev, and KSP Version is 1.3.0."
        const val THEROUTER_APT_VERSION = "1.3.0"

        const val COUNT = 1
    }
}
