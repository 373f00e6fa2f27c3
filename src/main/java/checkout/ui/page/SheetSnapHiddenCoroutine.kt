package checkout.ui.page

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue

class SheetSnapHiddenCoroutine(
    private val state: ModalBottomSheetState,
) : suspend () -> Unit {
    /**
     * snapTo jumps straight to Hidden with no animation, unlike hide.
     */
    override suspend fun invoke() {
        state.snapTo(ModalBottomSheetValue.Hidden)
    }
}
