/*
 * Points the order sheet at the cancel-order content, turns off the refund-pax flag and then hides
 * the bottom sheet from a coroutine.
 */
package app.order.parentdetail

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import com.fensaren.talmero.ui.view.hideSheet
import com.fensaren.talmero.order.view.OrderSheetType
import com.fensaren.phone_order.parent_order_detail.view_model.ParentOrderDetailViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class CancelOrderAction(
    private val viewModel: ParentOrderDetailViewModel,
    private val scope: CoroutineScope,
    private val sheetType: MutableState<OrderSheetType>,
    private val sheetState: ModalBottomSheetState
) {
    fun cancelOrder() {
        viewModel.refundPaxEnabled.value = false
        sheetType.value = OrderSheetType.CancelOrder
        // The hide runs on the given scope, so cancelOrder returns before the sheet has finished
        // hiding.
        scope.launch {
            sheetState.hideSheet()
        }

    }
}
