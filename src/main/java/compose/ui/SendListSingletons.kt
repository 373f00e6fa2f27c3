/*
 * Keeps the coupon send-list page composable as one shared lambda.
 */
package compose.ui

import androidx.compose.runtime.Composable

object SendListSingletons {
    val sendListComposable: @Composable () -> Unit = {
        CrmVipCouponSendListPage()
    }
}
