/*
 * Registers the two login routes with TheRouter. init, called through IRouterMapAPT, runs
 * addRoute, which adds a RouteItem for the PIN login path and one for the password login path,
 * each with an empty action and description. ROUTERMAP0 lists the same two pairs as JSON and must
 * stay in step with addRoute.
 */
package a

import androidx.annotation.Keep
import com.therouter.router.IRouterMapAPT
import com.therouter.router.RouteItem
import com.therouter.router.addRouteItem
import annotations.PluginGenerated

@Keep
class RouterMap__TheRouter__175941744 : IRouterMapAPT {
    override fun init() {
        addRoute()
    }

    companion object {

        const val ROUTERMAP0 = "[{\"path\":\"/phone_login/pinLogin\",\"className\":\"com.mobvoyage.phone_login.pin.activity.PinLoginActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"/phone_login/login\",\"className\":\"com.mobvoyage.phone_login.password.activity.LoginActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}}]"

        @PluginGenerated
        @JvmStatic
        fun addRoute() {
            addRouteItem(RouteItem("/phone_login/pinLogin", "com.fensaren.phone_login.pin.activity.PinLoginActivity", "", ""))
            addRouteItem(RouteItem("/phone_login/login", "com.fensaren.phone_login.password.activity.LoginActivity", "", ""))
        }

        const val TAG = "Created by routerdev, and KSP Version is 1.3.0."
        const val THEROUTER_APT_VERSION = "1.3.0"

        const val COUNT = 1
    }
}
