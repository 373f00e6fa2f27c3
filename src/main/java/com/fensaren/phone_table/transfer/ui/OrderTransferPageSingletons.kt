/*
 * Holds one shared composable lambda that shows the pull-to-refresh indicator for a given state and
 * trigger distance, always on the divider-alt background; as a singleton field, every caller gets the same
 * instance.
 */
package com.fensaren.phone_table.transfer.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import app.theme.AppColors
import com.google.accompanist.swiperefresh.SwipeRefreshIndicator
import com.google.accompanist.swiperefresh.SwipeRefreshState

object OrderTransferPageSingletons {
    val ModalSheetHostLambda: @Composable (SwipeRefreshState, Dp) -> Unit = { sheetState, height ->
        SwipeRefreshIndicator(
            state = sheetState,
            refreshTriggerDistance = height,
            backgroundColor = AppColors.dividerAlt,
        )
    }
}
