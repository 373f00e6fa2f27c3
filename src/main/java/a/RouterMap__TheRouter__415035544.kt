/*
 * Registers the single main-screen route "/app/main" with TheRouter. init forwards to addRoute,
 * and ROUTERMAP0 repeats that one path and class pair as a one-element JSON array with empty
 * action, description and params.
 */
package a

import androidx.annotation.Keep
import com.therouter.router.IRouterMapAPT
import com.therouter.router.RouteItem
import com.therouter.router.addRouteItem
import annotations.PluginGenerated

@Keep
class RouterMap__TheRouter__415035544 : IRouterMapAPT {
    override fun init() {
        addRoute()
    }

    companion object {

        const val ROUTERMAP0 = "[{\"path\":\"/app/main\",\"className\":\"com.mobvoyage.phone_app.main.activity.MainActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}}]"

        @PluginGenerated
        @JvmStatic
        fun addRoute() {
            addRouteItem(RouteItem("/app/main", "com.fensaren.phone_app.main.activity.MainActivity", "", ""))
        }

        const val TAG = "Created by routerdev, and KSP Version is 1.3.0."
        const val THEROUTER_APT_VERSION = "1.3.0"

        const val COUNT = 1
    }
}
