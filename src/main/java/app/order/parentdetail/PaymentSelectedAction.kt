/*
 * Handles a payment choice as a (String, Long) -> Unit callback: when tips are selected it passes
 * them, with the method and amount, to editTips and clears the selection, then hides the sheet.
 */
package app.order.parentdetail

import android.app.Activity
import androidx.compose.material.ModalBottomSheetState
import com.fensaren.phone_order.parent_order_detail.view_model.ParentOrderDetailViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PaymentSelectedAction(
    val viewModel: ParentOrderDetailViewModel,
    val scope: CoroutineScope,
    val activity: Activity,
    val state: ModalBottomSheetState,
) : Function2<String, Long, Unit> {
    override fun invoke(
        p1: String,
        p2: Long,
    ) {
        // The first argument is the payment method, the second the tips amount.
        onPaymentSelected(p1, p2)
    }

    fun onPaymentSelected(
        paymentMethod: String,
        tipsAmount: Long,
    ) {
        val selectedTips = viewModel.getSelectedTips()
        if (selectedTips != null) {
            viewModel.editTips(
                activity,
                paymentMethod,
                selectedTips,
                tipsAmount,
            )
            viewModel.setSelectedTips(null)
        }
        // Runs whether or not tips were selected.
        scope.launch { state.hide() }
    }
}
