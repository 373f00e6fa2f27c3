/*
 * Suspending wrapper that hides the bottom sheet after a dish edit and needs a coroutine.
 */
package valrotor.ui

import androidx.compose.material.ModalBottomSheetState

class HideSheetAfterDishChangedCoroutine(private val state: ModalBottomSheetState) {
    suspend operator fun invoke() {
        state.hide()
    }
}
