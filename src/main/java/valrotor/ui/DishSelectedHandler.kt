/*
 * Handles picking a dish within a sub-order. It resets the shared operation to ChooseOperation and
 * passes subOrderId and dish to viewModel.selectDish. It then closes the bottom sheet with
 * hideSheet in a coroutine on the given scope.
 */
package valrotor.ui

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import com.fensaren.talmero.ui.view.hideSheet
import com.fensaren.data.order.model.detail.DishItem
import com.fensaren.phone_table.table_detail.ui.page.DishesOperation
import com.fensaren.phone_table.table_detail.view_model.TableDetailViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DishSelectedHandler(
    private val viewModel: TableDetailViewModel,
    private val scope: CoroutineScope,
    private val operation: MutableState<DishesOperation>,
    private val state: ModalBottomSheetState,
) : (String, DishItem) -> Unit {
    /**
     * invoke only forwards to selectDish, so an instance can be passed wherever a (String,
     * DishItem) -> Unit callback is expected.
     */
    override fun invoke(subOrderId: String, dish: DishItem) {
        selectDish(subOrderId, dish)
    }

    private fun selectDish(subOrderId: String, dish: DishItem) {
        // Both state changes happen synchronously; only the suspending hideSheet call runs inside
        // the launched coroutine.
        operation.value = DishesOperation.ChooseOperation
        viewModel.selectDish(subOrderId, dish)
        scope.launch {
            hideSheet(state)
        }
    }
}
