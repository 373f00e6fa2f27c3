/*
 * Click handler that switches the shared sheet type to MoreAction and then launches showing the
 * bottom sheet in the given scope.
 */
package app.order.parentdetail

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import com.fensaren.talmero.order.view.OrderSheetType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import com.fensaren.talmero.ui.view.hideSheet

class MoreActionClick(
    private val scope: CoroutineScope,
    private val sheetType: MutableState<OrderSheetType>,
    private val state: ModalBottomSheetState,
) : () -> Unit {
    override operator fun invoke() {
        // The type is set synchronously, before the show coroutine is launched.
        sheetType.value = OrderSheetType.MoreAction
        scope.launch { state.show() }
    }
}
