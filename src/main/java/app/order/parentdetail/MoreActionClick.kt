package app.order.parentdetail

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import com.fensaren.talmero.order.view.OrderSheetType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import com.fensaren.talmero.ui.view.CommonModalBottomSheetLayout

class MoreActionClick(
    private val scope: CoroutineScope,
    private val sheetType: MutableState<OrderSheetType>,
    private val state: ModalBottomSheetState,
) : () -> Unit {
    override operator fun invoke() {
        // The sheet type is set first so the MoreAction content is in place before the sheet call
        // is launched.
        sheetType.setSheetType(OrderSheetType.MoreAction)
        scope.launch { CheckoutScaffold.hideSheet(state) }
    }
}
