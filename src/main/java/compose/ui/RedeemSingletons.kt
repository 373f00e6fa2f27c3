/*
 * Holds the redeem screen's composable lambdas as values of one object, so each lambda is created
 * once and every caller gets the same instance.
 */
package compose.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import app.theme.AppColors
import com.fensaren.phone_order.cylatro.ui.page.CrmVipRedeemPage
import coupon.CouponSectionComposable
import swiperefresh.SwipeRefreshIndicator
import swiperefresh.SwipeRefreshState

object RedeemSingletons {
    val redeemPageContent: @Composable () -> Unit = {
        CrmVipRedeemPage()
    }
    /**
     * Takes the refresh state and trigger distance from the caller and draws the indicator in the
     * theme's primary color.
     */
    val redeemSliderContent: @Composable (SwipeRefreshState, Dp) -> Unit =
        { state: SwipeRefreshState, trigger: Dp ->
            SwipeRefreshIndicator(
                state = state,
                refreshTriggerDistance = trigger,
                backgroundColor = AppColors.colorPrimary
            )

        }
    val redeemListItemContent: @Composable LazyItemScope.() -> Unit = {
        CouponSectionComposable()
    }
}
