/*
 * Lets the view model decide which sheet to open by handing it a handler that hides or shows the
 * sheet.
 */
package app.order.parentdetail

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import com.fensaren.talmero.order.view.OrderSheetType
import com.fensaren.phone_order.parent_order_detail.view_model.ParentOrderDetailViewModel
import kotlinx.coroutines.CoroutineScope

class SelectSheetTypeAction(
    private val model:      ParentOrderDetailViewModel,
    private val scope:      CoroutineScope,
    private val sheetState: ModalBottomSheetState,
    private val sheetType:  MutableState<OrderSheetType?>,
) : () -> Unit {
    /**
     * A new handler is built on each call, and the view model decides whether and when to call it.
     */
    override fun invoke() { model.checkRefundPermission(SheetTypeSelectedHandler(scope, sheetState, sheetType)) }
}
