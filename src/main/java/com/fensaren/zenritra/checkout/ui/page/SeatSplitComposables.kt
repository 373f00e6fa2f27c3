/*
 * Exposes a composable lambda that fills a bottom sheet with SeatCheckoutHistoryView and hands it
 * a callback that closes that sheet. The callback is remembered for each scope and state pair.
 * Each call launches a new coroutine in the given scope to hide the sheet.
 */
package com.fensaren.zenritra.checkout.ui.page

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.fensaren.zenritra.checkout.ui.view.SeatCheckoutHistoryView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

object SeatSplitComposables {
    val sheetContentLambda: @Composable (
        modalSheetState: ModalBottomSheetState,
        scope: CoroutineScope
    ) -> Unit = { x, y ->
        ComposeSheetContent(x, y)
    }

    @Composable
    private fun ComposeSheetContent(
        state: ModalBottomSheetState,
        coroutineScope: CoroutineScope
    ) {
        // Keying on both values gives a fresh callback when the scope or the sheet changes, so the
        // callback never captures old ones.
        val onHideSheet = remember(coroutineScope, state) { { hideSheetInScope(coroutineScope, state) } }

        SeatCheckoutHistoryView(onHideSheet)
    }

    private fun hideSheetInScope(
        coroutineScope: CoroutineScope,
        state: ModalBottomSheetState
    ) {
        coroutineScope.launch {
            // hide() suspends, so it needs the launched coroutine rather than the caller's thread.
            state.hide()
        }
    }
}
