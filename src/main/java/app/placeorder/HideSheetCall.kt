/*
 * Suspends until the passed modal bottom sheet has finished hiding.
 */
package app.placeorder

import androidx.compose.material.ModalBottomSheetState

private suspend fun HideSheetCall(state: ModalBottomSheetState) {
    state.hide()
}
