/*
 * Opens checkout-related screens through AppRouter by route path, passing the order id or discount
 * inputs as extras. Checkout and special discount navigate from a given Activity with a numeric
 * code, while the history screen uses the plain navigate call with a map of parameters and needs
 * no Activity.
 */
package app.checkout2

import android.app.Activity
import app.router.AppRouter
import com.blankj.utilcode.util.k_2

object CheckoutNavigator {

    fun openCheckout(activity: Activity, orderId: String) {
        AppRouter.build("/zenritra/checkout")
            .withString("order_id", orderId)
            .navigation(activity, 2)
    }

    fun openCheckoutHistory(orderId: String) {
        AppRouter.navigate(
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
        // Both lists go through k_2.i and travel as string extras; the settings list may be null
        // and is handed to k_2.i as it is.
        AppRouter.build("/zenritra/special_discount")
            .withString("dish_list", k_2.i(dishList))
            .withString(
                "special_discount_setting_list",
                k_2.i(specialDiscountSettingList)
            )
            .withBoolean("is_fee_v2", isFeeV2)
            .withBoolean("is_dishes_inclusive_tax", isDishesInclusiveTax)
            .withBoolean("is_tax_discounted", isTaxDiscounted)
            .navigation(activity, 32)
    }
}
