/*
 * Opens checkout-related screens through AppRouter by route path, passing the order id or discount
 * inputs as extras. Checkout and special discount navigate from a given Activity with a numeric
 * code, while the history screen uses the plain navigate call with a map of parameters and needs
 * no Activity.
 */
package app.checkout2

import android.app.Activity
import app.router.AppRouter
import com.blankj.utilcode.util.GsonUtils

object CheckoutNavigator {

    fun openCheckout(activity: Activity, orderId: String) {
        AppRouter.buildNavigator("/zenritra/checkout")
            .withString("order_id", orderId)
            .navigation(activity, 2)
    }

    fun openCheckoutHistory(orderId: String) {
        AppRouter.navigateWithParams(
            "/zenritra/checkout/history",
            mapOf("order_id" to orderId)
        )
    }

    fun openSpecialDiscount(
        activity: Activity,
        dishList: List<*>,
        specialDiscountSettingList: List<*>?,
        isFeeV2: Boolean,
        isDishesInclusiveTax: Boolean,
        isTaxDiscounted: Boolean
    ) {
        // Both lists go through GsonUtils.toJson and travel as string extras; the settings list may be null
        // and is handed to GsonUtils.toJson as it is.
        AppRouter.buildNavigator("/zenritra/special_discount")
            .withString("dish_list", GsonUtils.toJson(dishList))
            .withString(
                "special_discount_setting_list",
                GsonUtils.toJson(specialDiscountSettingList)
            )
            .withBoolean("is_fee_v2", isFeeV2)
            .withBoolean("is_dishes_inclusive_tax", isDishesInclusiveTax)
            .withBoolean("is_tax_discounted", isTaxDiscounted)
            .navigation(activity, 32)
    }
}
