/*
 * Registers five checkout-related routes with TheRouter. init, called through IRouterMapAPT,
 * delegates to the static addRoute, which adds one RouteItem per path with an empty action and
 * description. ROUTERMAP0 mirrors the same five pairs as a JSON array in the same order, so both
 * have to be edited together.
 */
package a

import androidx.annotation.Keep
import com.therouter.router.IRouterMapAPT
import com.therouter.router.RouteItem
import com.therouter.router.addRouteItem
import annotations.PluginGenerated

@Keep
class RouterMap__TheRouter__76044891 : IRouterMapAPT {
    override fun init() {
        addRoute()
    }

    companion object {

        /**
         * The JSON order matches the order of the addRouteItem calls below.
         */
        const val ROUTERMAP0 = "[{\"path\":\"/tips/path_tips_setting\",\"className\":\"com.mobvoyage.phone_checkout.tips.activity.TipsSettingActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"/phone_checkout/temporary_charge\",\"className\":\"com.mobvoyage.phone_checkout.temporary_price.activity.TemporaryChargeActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"/phone_checkout/special_discount\",\"className\":\"com.mobvoyage.phone_checkout.special_discount.activity.SpecialDiscountActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"/phone_checkout/checkout/history\",\"className\":\"com.mobvoyage.phone_checkout.checkout_history.activity.CheckoutHistoryActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"/phone_checkout/checkout\",\"className\":\"com.mobvoyage.phone_checkout.checkout.activity.CheckoutActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}}]"

        @PluginGenerated
        @JvmStatic
        fun addRoute() {
            // This path starts with "/tips" rather than "/zenritra", even though its
            // activity lives in the checkout package, so callers have to use this exact string.
            addRouteItem(RouteItem("/tips/path_tips_setting", "com.fensaren.zenritra.tips.activity.TipsSettingActivity", "", ""))
            addRouteItem(RouteItem("/zenritra/temporary_charge", "com.fensaren.zenritra.temporary_price.activity.DaldeRiaActivity", "", ""))
            addRouteItem(RouteItem("/zenritra/special_discount", "com.fensaren.zenritra.special_discount.activity.SpecialDiscountActivity", "", ""))
            // "/zenritra/checkout/history" begins with the text of the next path,
            // "/zenritra/checkout", yet the two are registered as separate strings that map
            // to different activities.
            addRouteItem(RouteItem("/zenritra/checkout/history", "com.fensaren.zenritra.cymera.activity.CheckoutHistoryActivity", "", ""))
            addRouteItem(RouteItem("/zenritra/checkout", "com.fensaren.zenritra.checkout.activity.CheckoutActivity", "", ""))
        }

        const val TAG = "Created by routerdev, and KSP Version is 1.3.0."
        const val THEROUTER_APT_VERSION = "1.3.0"

        const val COUNT = 1
    }
}
