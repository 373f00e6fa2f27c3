/*
 * Provides composable lambdas for the unpaid-order list: a primary-coloured swipe-refresh
 * indicator and an empty-list message. These match the new-order list's header and empty state,
 * but no per-row renderer is defined here.
 */
package app.order.compose

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import commonview.EmptyContent
import app.theme.AppColors
import com.fensaren.phone_order.R
import com.google.accompanist.swiperefresh.SwipeRefreshIndicator
import swiperefresh.SwipeRefreshState

object UnpaidOrderListSingletons {
    val headerLambda: @Composable (state: SwipeRefreshState, trigger: Dp) -> Unit = { state, trigger ->
        SwipeRefreshIndicator(
            state = state,
            refreshTriggerDistance = trigger,
            contentColor = AppColors.colorPrimary
        )
    }

    /**
     * Reuses the same empty-order tip string and 100dp top offset as the new-order list.
     */
    val emptyTipLambda: @Composable () -> Unit = {
        EmptyContent(
            Modifier.padding(top = 100.dp),
            stringResource(R.string.order_empty_tips)
        )
    }
}
