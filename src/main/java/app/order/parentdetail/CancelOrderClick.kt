/*
 * Handles the cancel-order tap on a parent order. Without the cancel_order permission it raises
 * the view model's no-permission flag. With it, split-checkout orders turn on refundPaxEnabled,
 * and other orders switch the shared sheet type to CancelOrder and launch
 * CheckoutScaffold.hideSheet on the bottom-sheet state.
 */
package app.order.parentdetail

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import com.fensaren.data.order.model.detail.PhoneParentOrderDetailModel
import com.fensaren.talmero.order.view.OrderSheetType
import com.fensaren.phone_order.parent_order_detail.view_model.ParentOrderDetailViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import util.bool.orFalse
import com.fensaren.talmero.ui.view.CommonModalBottomSheetLayout

class CancelOrderClick(
    private val viewModel: ParentOrderDetailViewModel,
    private val model: PhoneParentOrderDetailModel,
    private val scope: CoroutineScope,
    private val sheetType: MutableState<OrderSheetType>,
    private val state: ModalBottomSheetState,
) : () -> Unit {
    override operator fun invoke() {
        if (viewModel.currentUser?.permissions?.contains("cancel_order") == true) {
            // A null flag or a null is_split_checkout counts as false through orFalse, so such
            // orders take the sheet path.
            if (model.flag?.is_split_checkout.orFalse()) {
                viewModel.refundPaxEnabled.value = true
            } else {
                sheetType.setSheetType(OrderSheetType.CancelOrder)
                scope.launch { CheckoutScaffold.hideSheet(state) }
            }
        } else {
            viewModel.setNoPermissionVisible(true)
        }
    }
}
