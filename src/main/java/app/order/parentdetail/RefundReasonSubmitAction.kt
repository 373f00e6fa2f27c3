/*
 * Handles a submitted cancel reason by storing it in the view model, switching the sheet to the
 * refund-method type and showing it again.
 */
package app.order.parentdetail

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import com.fensaren.talmero.order.view.OrderSheetType
import com.fensaren.phone_order.parent_order_detail.view_model.ParentOrderDetailViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class RefundReasonSubmitAction(
    private val model:      ParentOrderDetailViewModel,
    private val scope:      CoroutineScope,
    private val sheetType:  MutableState<OrderSheetType?>,
    private val sheetState: ModalBottomSheetState,
) : (String, String, String) -> Unit {
    override fun invoke(selectedReasonType: String, otherReason: String, refunds: String) {
        // The reason is stored before the sheet changes, so later refund-method steps can read it
        // from the view model.
        model.setCancelReason(selectedReasonType, otherReason)
        // The type is switched before the show is launched, so the sheet opens with refund-method
        // content rather than the previous one.
        sheetType.setSheetType(OrderSheetType.RefundMethod)
        scope.launch { ShowSheetOnRefundContinuation(sheetState) }
    }
}
