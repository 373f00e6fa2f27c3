/*
 * Handles the cash-drawer action. It marks loading, asks the model to open the cash box, then
 * hides the sheet and marks loading completed.
 */
package checkout.ui.page

import androidx.compose.material.ModalBottomSheetState
import com.fensaren.zenritra.checkout.view_model.CheckoutViewModel
import com.fensaren.talmero.model.LoadState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ShowLoadingAndHideSheet(
    private val model: CheckoutViewModel,
    private val scope: CoroutineScope,
    private val state: ModalBottomSheetState
) : () -> Unit {
    override fun invoke() {
        model.loadState.value = LoadState.Loading
        model.openCashBox()
        scope.launch {
            state.hide()
            // Loading stays set for 500 ms after the hide finishes, so the Completed state always
            // comes after the sheet has closed.
            delay(500)
            model.loadState.value = LoadState.Completed
        }
    }
}
