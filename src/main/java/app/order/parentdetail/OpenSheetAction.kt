/*
 * Callback that asks the view model for a refund permission check and then hides the refund
 * dialog. The check is handed a handler that shows or hides the bottom sheet.
 */
package app.order.parentdetail

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import com.fensaren.talmero.order.view.OrderSheetType
import com.fensaren.phone_order.parent_order_detail.view_model.ParentOrderDetailViewModel
import kotlinx.coroutines.CoroutineScope

internal class OpenSheetAction(
    private val model: ParentOrderDetailViewModel,
    private val scope: CoroutineScope,
    private val state: ModalBottomSheetState,
    private val sheetType: MutableState<OrderSheetType>,
): () -> Unit {
    override fun invoke() {
        // Each invocation builds a new handler around the same scope, sheet state and type holder.
        model.checkRefundPermission(SheetTypeSelectedAction(scope, state, sheetType)::onSheetTypeSelected)
        model.setRefundDialogVisible(false)
    }
}
