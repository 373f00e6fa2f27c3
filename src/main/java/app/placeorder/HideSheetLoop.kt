/*
 * Hides the given modal bottom sheet once and suspends until done.
 */
package app.placeorder

import androidx.compose.material.ModalBottomSheetState

private suspend fun HideSheetLoop(state: ModalBottomSheetState) {
    state.hide()
}
