/*
 * Suspends while the given bottom sheet state animates to hidden.
 */
package email.report.page

import androidx.compose.material.ModalBottomSheetState

internal class HideSheetCoroutine(
    private val state: ModalBottomSheetState,
) {
    suspend operator fun invoke() {
        state.hide()
    }
}
