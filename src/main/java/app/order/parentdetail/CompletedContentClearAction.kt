/*
 * Bottom-sheet callback usable as a () -> Unit: it calls printParentOrder synchronously, then
 * launches the suspending hide in the given scope, so invoke returns before the sheet closes.
 */
package app.order.parentdetail

import androidx.compose.material.ModalBottomSheetState
import com.fensaren.phone_order.parent_order_detail.view_model.ParentOrderDetailViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class CompletedContentClearAction(
    val viewModel: ParentOrderDetailViewModel,
    val scope: CoroutineScope,
    val state: ModalBottomSheetState,
) : Function0<Unit> {
    override fun invoke() {
        viewModel.printParentOrder()
        scope.launch {
            state.hide()
        }
    }
}
