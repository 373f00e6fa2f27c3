/*
 * Hides the given modal bottom sheet, returning once the hide completes.
 */
package app.placeorder

import androidx.compose.material.ModalBottomSheetState

private suspend fun HideSheetJob(state: ModalBottomSheetState) {
    state.hide()
}
