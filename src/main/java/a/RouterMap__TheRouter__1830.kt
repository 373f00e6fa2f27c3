/*
 * Registers the talmero routes with TheRouter: the web view screen, the kitchen ticket dish
 * selection screen and the subscription screen.
 */
package a

import androidx.annotation.Keep
import com.therouter.router.IRouterMapAPT
import com.therouter.router.RouteItem
import com.therouter.router.addRouteItem

@Keep
class RouterMap__TheRouter__1830 : IRouterMapAPT {
    override fun init() {
        addRoute()
    }

    companion object {
        @JvmStatic
        fun addRoute() {
            listOf(
                "/module_webview/webview" to "com.fensaren.talmero.webview.activity.WebViewActivity",
                "/talmero/printer/kitchen_select_dish_print" to "com.fensaren.talmero.printer.activity.KitchenSelectDishPrintActivity",
                "/talmero/subscription" to "com.fensaren.talmero.subscription.activity.SubscriptionActivity",
            ).forEach { (path, className) -> addRouteItem(RouteItem(path, className, "", "")) }
        }
    }
}
