/*
 * Works as a no-argument callback that calls the view model's urge, then launches a coroutine in
 * the given scope to hide the bottom sheet.
 */
package app.order.parentdetail

import androidx.compose.material.ModalBottomSheetState
import com.fensaren.phone_order.parent_order_detail.view_model.ParentOrderDetailViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ClearAndHideSheetAction(
    private val model:      ParentOrderDetailViewModel,
    private val scope:      CoroutineScope,
    private val sheetState: ModalBottomSheetState,
) : () -> Unit {
    /**
     * urge runs synchronously before the launch, and the hide only begins when the scope
     * dispatches it.
     */
    override fun invoke() { model.urge(); scope.launch { HideSheetContinuation(sheetState) } }
}
