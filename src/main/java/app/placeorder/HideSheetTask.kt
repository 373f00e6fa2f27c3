/*
 * Suspends the caller until the given modal bottom sheet is hidden.
 */
package app.placeorder

import androidx.compose.material.ModalBottomSheetState

private suspend fun HideSheetTask(state: ModalBottomSheetState) {
    state.hide()
}
