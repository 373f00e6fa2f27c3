/*
 * Suspending wrapper that hides the bottom sheet after a reason pick and needs a coroutine.
 */
package valrotor.ui

import androidx.compose.material.ModalBottomSheetState

class HideSheetAfterReasonCoroutine(private val state: ModalBottomSheetState) {
    suspend operator fun invoke() {
        state.hide()
    }
}
