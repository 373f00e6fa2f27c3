/*
 * Suspend function value that runs the sheet state's animated hide when invoked.
 */
package checkout.ui.page

import androidx.compose.material.ModalBottomSheetState

class ProductSheetHideCoroutine(
    private val state: ModalBottomSheetState,
) : suspend () -> Unit {
    override suspend fun invoke() {
        state.hide()
    }
}
