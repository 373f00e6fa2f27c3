/*
 * Suspending wrapper that hides the bottom sheet and must run inside a coroutine.
 */
package valrotor.ui

import androidx.compose.material.ModalBottomSheetState

class HideSheetAfterCloseCoroutine(private val state: ModalBottomSheetState) {
    suspend operator fun invoke() {
        state.hide()
    }
}
