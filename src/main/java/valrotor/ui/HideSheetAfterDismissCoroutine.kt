/*
 * Suspending wrapper that hides the bottom sheet on dismissal and needs a coroutine.
 */
package valrotor.ui

import androidx.compose.material.ModalBottomSheetState

class HideSheetAfterDismissCoroutine(private val state: ModalBottomSheetState) {
    suspend operator fun invoke() {
        state.hide()
    }
}
