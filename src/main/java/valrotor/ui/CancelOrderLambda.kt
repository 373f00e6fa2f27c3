/*
 * Click handler for cancelling an order. It clears the model's cancel-order flag, records
 * CancelOrder as the pending dishes operation, and then launches a coroutine in the given scope
 * that shows the bottom sheet.
 */
package valrotor.ui

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import com.fensaren.phone_table.table_detail.ui.page.DishesOperation
import com.fensaren.phone_table.table_detail.view_model.TableDetailViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
class CancelOrderLambda(
    private val model: TableDetailViewModel,
    private val scope: CoroutineScope,
    private val operation: MutableState<DishesOperation>,
    private val sheetState: ModalBottomSheetState
) : () -> Unit {
    override fun invoke() {
        model.cancelOrderEnabledState.value = false
        operation.write(DishesOperation.CancelOrder)
        // Showing the sheet suspends, so the handler returns before the sheet has finished
        // opening.
        scope.launch(block = CancelOrderSheetCoroutine(sheetState))
    }
}
