/*
 * Suspend function value that can be launched in a scope, using the state's animated hide.
 */
package checkout.ui.page

import androidx.compose.material.ModalBottomSheetState

class SheetSnapHiddenCoroutine(
    private val state: ModalBottomSheetState,
) : suspend () -> Unit {
    /**
     * Hides the sheet.
     */
    override suspend fun invoke() {
        state.hide()
    }
}
