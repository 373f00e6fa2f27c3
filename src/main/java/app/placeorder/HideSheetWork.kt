/*
 * Hides the given modal bottom sheet, suspending for the whole animation.
 */
package app.placeorder

import androidx.compose.material.ModalBottomSheetState

private suspend fun HideSheetWork(state: ModalBottomSheetState) {
    state.hide()
}
