/*
 * Suspends until the given modal bottom sheet has finished hiding.
 */
package app.placeorder

import androidx.compose.material.ModalBottomSheetState

private suspend fun HideSheetOnce(state: ModalBottomSheetState) {
    state.hide()
}
