/*
 * Stores one composable lambda that passes a toggle state and bottom inset on to the modal sheet
 * host. Callers can then share this single function instance.
 */
package com.fensaren.phone_table.table.ui.page

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import app.theme.AppColors
import com.google.accompanist.swiperefresh.SwipeRefreshIndicator
import com.google.accompanist.swiperefresh.SwipeRefreshState

internal object TablePageSingletons {
    internal val TablePageLambda: @Composable (SwipeRefreshState, Dp) -> Unit = { state, bottom ->
        TablePageContent(state, bottom)
    }

    @Composable
    internal fun TablePageContent(state: SwipeRefreshState, bottom: Dp) {
        // The sheet content color is fixed to the theme's dividerAlt; the inset is passed through
        // unchanged.
        SwipeRefreshIndicator(state = state, refreshTriggerDistance = bottom, backgroundColor = AppColors.dividerAlt)
    }
}
