/*
 * Suspending wrapper that hides the bottom sheet after a confirmation and needs a coroutine.
 */
package valrotor.ui

import androidx.compose.material.ModalBottomSheetState

class HideSheetAfterConfirmCoroutine(private val state: ModalBottomSheetState) {
    suspend operator fun invoke() {
        state.hide()
    }
}
