/*
 * Supplies three composable slots built around HistoryOnlineOrderPage: the page content, a
 * swipe-refresh indicator tinted with AppColors.colorRed, and an empty-list message. Each slot is
 * a plain function plus a lambda value that only forwards to it, so callers can pass either form.
 */
package com.fensaren.phone_order.main_order.ui.view

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.google.accompanist.swiperefresh.SwipeRefreshIndicator
import com.google.accompanist.swiperefresh.SwipeRefreshState
import com.fensaren.talmero.ui.view.CommonEmpty
import com.fensaren.phone_order.R
import app.theme.AppColors

object HistoryInStoreOrderComposables {

    /**
     * These are object vals, so each read returns the same lambda instance, and editing a render
     * function changes its lambda slot as well.
     */
    val pageLambda: @Composable () -> Unit = {
        renderPage()
    }

    /**
     * The arguments arrive as (state, trigger distance) and are passed straight to renderStateView
     * unchanged.
     */
    val stateLambda: @Composable (SwipeRefreshState, Dp) -> Unit = { state, refreshTriggerDistance ->
        renderStateView(state, refreshTriggerDistance)
    }

    val emptyTipsLambda: @Composable () -> Unit = {
        renderEmptyTips()
    }

    @Composable
    fun renderPage() {
        HistoryInStoreOrderPage()
    }

    @Composable
    fun renderStateView(
        state: SwipeRefreshState,
        refreshTriggerDistance: Dp
    ) {
        // Only contentColor is set here, so every other indicator setting keeps the library
        // default.
        SwipeRefreshIndicator(
            state = state,
            refreshTriggerDistance = refreshTriggerDistance,
            contentColor = AppColors.colorRed
        )
    }

    @Composable
    fun renderEmptyTips() {
        // The 100.dp top padding moves the message down inside its container, and the text comes
        // from this order module's string resources.
        CommonEmpty(
            modifier = Modifier.padding(top = 100.dp),
            text = stringResource(R.string.order_empty_tips)
        )
    }

}
