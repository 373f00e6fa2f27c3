/*
 * Renders the checkout top bar with the model and two callbacks. The first callback opens the
 * bottom sheet, and onBackClick is passed through unchanged.
 */
package checkout.ui.page

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import checkout.ui.view.CheckoutPageTopBarView
import com.fensaren.talmero.ui.view.showSheet
import com.fensaren.zenritra.checkout.view_model.CheckoutViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ComposableDialogContent(
    private val model: CheckoutViewModel,
    private val onBackClick: () -> Unit,
    private val scope: CoroutineScope,
    private val state: ModalBottomSheetState
) {
    @Composable
    operator fun invoke() {
        CheckoutPageTopBarView(
            model,
            {
                // Showing the sheet is launched on the supplied scope, so the click handler
                // returns at once and the sheet opens in that coroutine.
                scope.launch {
                    showSheet(state)
                }
            },
            onBackClick
        )
    }
}
