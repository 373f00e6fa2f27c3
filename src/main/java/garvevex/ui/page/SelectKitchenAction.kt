/*
 * A callable that passes "kitchen" to viewModel.U and then closes the bottom sheet.
 */
package garvevex.ui.page

import androidx.compose.material.ModalBottomSheetState
import com.fensaren.phone_order.garvevex.view_model.HistoryOnlineOrderDetailViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SelectKitchenAction(private val model: HistoryOnlineOrderDetailViewModel, private val scope: CoroutineScope, private val state: ModalBottomSheetState) : () -> Unit {
    override fun invoke() {
        model.U("kitchen")
        // U has already run by this point, but the hide is only launched, so invoke returns before
        // the sheet finishes hiding.
        scope.launch { state.hide() }
    }
}
