package checkout.ui.page

import androidx.compose.material.ModalBottomSheetState
import app.common.view.CheckoutScaffold

class DiscountSheetHideCoroutine(
    private val state: ModalBottomSheetState,
) : suspend () -> Unit {
    /**
     * Hides through CheckoutScaffold.hideSheet rather than calling state.hide directly like the
     * sibling classes.
     */
    override suspend fun invoke() {
        CheckoutScaffold.hideSheet(state)
    }
}
