package app.order.parentdetail

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import com.fensaren.talmero.ui.view.showSheet
import com.fensaren.talmero.order.view.OrderSheetType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SheetTypeSelectedAction(
    private val scope: CoroutineScope,
    private val state: ModalBottomSheetState,
    private val sheetType: MutableState<OrderSheetType>
) {
    // A null type closes the sheet; otherwise the type is stored and the sheet is shown.
    fun onSheetTypeSelected(type: OrderSheetType?) {
        if (type == null) {
            // hide() suspends, so it runs in the given scope.
            scope.launch { state.hide() }
        } else {
            // The type is stored before the show is launched, so the sheet opens with the new
            // type.
            sheetType.value = type
            scope.launch { showSheet(state) }
        }
    }
}
