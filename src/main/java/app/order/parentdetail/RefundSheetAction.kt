/*
 * Works as a no-argument callback that opens the refund sheet.
 */
package app.order.parentdetail

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import com.fensaren.talmero.order.view.OrderSheetType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class RefundSheetAction(
    private val scope:      CoroutineScope,
    private val sheetType:  MutableState<OrderSheetType?>,
    private val sheetState: ModalBottomSheetState,
) : () -> Unit {
    /**
     * The type is set synchronously before the show coroutine starts, so the sheet already holds
     * Refund content when it begins to show.
     */
    override fun invoke() { sheetType.value = OrderSheetType.Refund; scope.launch { ShowSheetOnRefundAction(sheetState) } }
}
