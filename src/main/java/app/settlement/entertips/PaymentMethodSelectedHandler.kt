/*
 * Handles a chosen payment method and amount. It saves or updates the tip depending on the
 * selected tab, then hides the sheet.
 */
package app.settlement.entertips

import androidx.compose.material.ModalBottomSheetState
import com.fensaren.talmero.settlement.view_model.EnterTipsViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PaymentMethodSelectedHandler(
    private val viewModel: EnterTipsViewModel,
    private val scope: CoroutineScope,
    private val state: ModalBottomSheetState
) : (String, Long) -> Unit {

    override fun invoke(paymentMethod: String, amount: Long) {
        // The tab name is compared against this exact literal. Any other tab value goes to
        // updateTip.
        if(viewModel.selectedTabName.value == "enter_tips_tab_name_all") {
            viewModel.saveTips(paymentMethod, amount)
        } else {
            viewModel.updateTip(paymentMethod, amount)
        }
        // The sheet is hidden in both branches, after the view model call.
        scope.launch { state.hide() }

    }
}
