/*
 * Suspends until the given modal bottom sheet finishes its hide animation.
 */
package app.placeorder

import androidx.compose.material.ModalBottomSheetState

private suspend fun HideSheetAction(state: ModalBottomSheetState) {
    state.hide()
}
