/*
 * Starts checkout-related screens through the app router, passing order and discount data as
 * string and boolean extras.
 */
package navigation.checkout

import android.app.Activity
import app.router.AppRouter
import com.blankj.utilcode.util.GsonUtils
import com.fensaren.data.checkout.model.CheckoutSplitDishesModel
import com.fensaren.data.shop.model.SpecialDiscountSettingModel

/**
 * 结账流程相关页面的路由跳转。
 */
object CheckoutRouter {

    fun navigateToCheckout(activity: Activity, orderId: String) {
        // Uses the activity-based builder with 2 as the second argument, unlike the history
        // screen, which is opened through navigateWithParams without an activity.
        AppRouter.buildNavigator("/zenritra/checkout")
            .withString("order_id", orderId)
            .navigation(activity, 2)
    }

    fun navigateToCheckoutHistory(orderId: String) {
        // Passes the order id in a plain parameter map instead of a builder chain.
        AppRouter.navigateWithParams(
            "/zenritra/checkout/history",
            mapOf("order_id" to orderId)
        )
    }

    fun navigateToSpecialDiscount(
        activity: Activity,
        dishList: List<CheckoutSplitDishesModel>,
        specialDiscounts: List<SpecialDiscountSettingModel>?,
        isFeeV2: Boolean,
        isDishesInclusiveTax: Boolean,
        isTaxDiscounted: Boolean
    ) {
        // Both lists are sent as JSON strings, so the target screen must parse them back into
        // matching models; a null discount list is still passed to toJson rather than left out.
        AppRouter.buildNavigator("/zenritra/special_discount")
            .withString("dish_list", GsonUtils.toJson(dishList))
            .withString(
                "special_discount_setting_list",
                GsonUtils.toJson(specialDiscounts)
            )
            .withBoolean("is_fee_v2", isFeeV2)
            .withBoolean("is_dishes_inclusive_tax", isDishesInclusiveTax)
            .withBoolean("is_tax_discounted", isTaxDiscounted)
            .navigation(activity, 32)
    }
}
