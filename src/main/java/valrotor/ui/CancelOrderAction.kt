/*
 * Handles a cancel-order tap. Without the cancel_order permission it only calls
 * setPrintAvailable(true). With it, split-checkout tables raise cancelOrderEnabledState, and all
 * other tables switch the shared sheet operation to CancelOrder and open the bottom sheet.
 */
package valrotor.ui

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import com.fensaren.talmero.ui.view.showSheet
import com.fensaren.phone_table.table_detail.ui.page.DishesOperation
import com.fensaren.phone_table.table_detail.view_model.TableDetailViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import util.bool.orFalse

class CancelOrderAction(
    private val viewModel: TableDetailViewModel,
    private val scope: CoroutineScope,
    private val operation: MutableState<DishesOperation>,
    private val state: ModalBottomSheetState,
) : () -> Unit {
    override fun invoke() {
        // Comparing with == true treats a null user or null permissions the same as lacking the
        // permission.
        if (viewModel.user?.permissions?.contains("cancel_order") == true) {
            if (viewModel.tableDetailState.value?.flag?.is_split_checkout.orFalse()) {
                viewModel.cancelOrderEnabledState.value = true
            } else {
                // The operation is assigned synchronously, before the coroutine that calls the
                // suspending showSheet is launched.
                operation.value = DishesOperation.CancelOrder
                scope.launch { showSheet(state) }
            }
        } else {
            viewModel.setPrintAvailable(true)
        }
    }

}
