/*
 * Click handler for printing an order. It stores PrintOrder as the current dishes operation and
 * then launches PrintOrderSheetCoroutine in the given scope to show the sheet. Unlike the cancel
 * handler, it leaves the view model untouched.
 */
package valrotor.ui

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import com.fensaren.phone_table.table_detail.ui.page.DishesOperation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
class PrintOrderLambda(
    private val scope: CoroutineScope,
    private val operation: MutableState<DishesOperation>,
    private val sheetState: ModalBottomSheetState
) : () -> Unit {
    override fun invoke() {
        operation.value = DishesOperation.PrintOrder
        scope.launch(block = PrintOrderSheetCoroutine(sheetState))
    }
}
