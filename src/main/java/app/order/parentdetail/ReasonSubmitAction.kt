/*
 * Submits a cancel reason as a three-string callback by hiding the sheet and asking the view model
 * to cancel the order.
 */
package app.order.parentdetail

import androidx.compose.material.ModalBottomSheetState
import com.fensaren.phone_order.parent_order_detail.view_model.ParentOrderDetailViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ReasonSubmitAction(
    private val scope:      CoroutineScope,
    private val model:      ParentOrderDetailViewModel,
    private val sheetState: ModalBottomSheetState,
) : (String, String, String) -> Unit {
    override fun invoke(selectedReasonType: String, refunds: String, selectedReasonMessage: String) {
        // launch does not suspend, so the hide is only started here and may still be running when
        // orderCancel is called.
        scope.launch { HideSheetOnReasonContinuation(sheetState) }
        // Only the reason type and the reason message reach the view model.
        model.orderCancel(selectedReasonType, selectedReasonMessage)
    }
}
