/*
 * Sets the shared sheet type state to OrderSheetType.PrintOrder and then shows the modal bottom
 * sheet through showBottomSheet.
 */
package app.order.parentdetail

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import bottomsheet.showBottomSheet
import com.fensaren.talmero.order.view.OrderSheetType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class CompletedContentPrintOrderSheetAction(
    val scope: CoroutineScope,
    val sheetType: MutableState<OrderSheetType>,
    val state: ModalBottomSheetState,
) : Function0<Unit> {
    override fun invoke() {
        // Set synchronously before the launch, so the new type is already in the state when
        // showBottomSheet runs.
        setSheetType(sheetType, OrderSheetType.PrintOrder)
        scope.launch { showBottomSheet(state) }
    }
}
