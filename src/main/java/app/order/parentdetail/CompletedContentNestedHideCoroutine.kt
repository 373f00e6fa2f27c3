/*
 * Suspend callable that hides the sheet in the caller's coroutine, returning once the hide
 * completes.
 */
package app.order.parentdetail

import androidx.compose.material.ModalBottomSheetState

class CompletedContentNestedHideCoroutine(
    val state: ModalBottomSheetState,
) {
    suspend operator fun invoke() {
        state.hide()
    }

}
