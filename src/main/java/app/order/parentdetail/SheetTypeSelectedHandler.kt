/*
 * Receives the sheet type chosen after the refund permission check and either hides the sheet or
 * selects and shows the chosen one.
 */
package app.order.parentdetail

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import com.fensaren.talmero.order.view.OrderSheetType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SheetTypeSelectedHandler(
    private val scope:      CoroutineScope,
    private val sheetState: ModalBottomSheetState,
    private val sheetType:  MutableState<OrderSheetType?>,
) : (OrderSheetType?) -> Unit {
    // No sheet type hides the sheet; otherwise the given sheet is selected and shown.
    override fun invoke(sheet: OrderSheetType?) {
        // On null the stored sheet type is left unchanged. Otherwise the type is written before
        // the show is launched, so the sheet's content matches when it opens.
        if (sheet == null) scope.launch { CompletedContentNestedHideCoroutine(sheetState) }
        else { sheetType.value = sheet; scope.launch { ShowSheetContinuation(sheetState) } }
    }
}
