/*
 * Calls reprintOrder on the view model, then launches the suspending hide so the sheet closes
 * after invoke returns.
 */
package app.order.parentdetail

import androidx.compose.material.ModalBottomSheetState
import com.fensaren.phone_order.parent_order_detail.view_model.ParentOrderDetailViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class CompletedContentResetAndHideAction(
    val viewModel: ParentOrderDetailViewModel,
    val scope: CoroutineScope,
    val state: ModalBottomSheetState,
) : Function0<Unit> {
    override fun invoke() {
        viewModel.reprintOrder()
        scope.launch { state.hide() }
    }
}
