/*
 * Suspends while the given modal bottom sheet animates to its hidden state.
 */
package app.placeorder

import androidx.compose.material.ModalBottomSheetState

private suspend fun HideSheetRun(state: ModalBottomSheetState) {
    state.hide()
}
