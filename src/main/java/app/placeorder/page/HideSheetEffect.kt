/*
 * Suspends until the given modal bottom sheet has finished hiding.
 */
package app.placeorder.page

import androidx.compose.material.ModalBottomSheetState

internal suspend fun HideSheetEffect(
    state: ModalBottomSheetState
) {
    state.hide()
}
