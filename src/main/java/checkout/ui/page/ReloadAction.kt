/*
 * Callback that calls the view model's onRoundDownClick and then launches a hide of the sheet. The
 * view model call runs first and does not wait for the hide.
 */
package checkout.ui.page

import androidx.compose.material.ModalBottomSheetState
import com.fensaren.zenritra.checkout.view_model.CheckoutViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ReloadAction(
    private val viewModel: CheckoutViewModel,
    private val scope: CoroutineScope,
    private val sheetState: ModalBottomSheetState,
) : () -> Unit {
    override fun invoke() {
        viewModel.onRoundDownClick()
        scope.launch {
            ProductSheetHideCoroutine(sheetState).invoke()
        }
    }
}
