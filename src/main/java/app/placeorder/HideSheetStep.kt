/*
 * Hides the given modal bottom sheet and suspends until that finishes.
 */
package app.placeorder

import androidx.compose.material.ModalBottomSheetState

private suspend fun HideSheetStep(state: ModalBottomSheetState) {
    state.hide()
}
