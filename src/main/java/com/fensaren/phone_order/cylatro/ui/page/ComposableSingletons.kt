/*
 * Keeps composable lambdas as fields of one object, so each lambda is built once and reused by
 * every caller rather than recreated on each composition.
 */
package com.fensaren.phone_order.cylatro.ui.page

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import cylatro.ui.view.CrmVipRedeemUserInfoView
import com.google.accompanist.swiperefresh.SwipeRefreshIndicator
import com.google.accompanist.swiperefresh.SwipeRefreshState
import app.theme.AppColors

internal object ComposableSingletons {
    val redeemPageLambda: @Composable () -> Unit = { Preview() }

    // Refresh indicator drawn with the divider colour as content colour
    val redeemStateLambda: @Composable (SwipeRefreshState, Dp) -> Unit = { state, triggerDistance ->
        SwipeRefreshIndicator(state, triggerDistance, contentColor = AppColors.dividerAlt)
    }

    /**
     * The LazyItemScope receiver means this can only run as the content of a lazy list item.
     */
    val lazyItemLambda: @Composable LazyItemScope.() -> Unit = {
        CrmVipRedeemUserInfoView()
    }
}
