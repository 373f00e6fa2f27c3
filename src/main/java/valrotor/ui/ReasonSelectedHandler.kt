/*
 * Callable for a chosen cancellation reason. It launches the sheet hide, then cancels the order
 * with the reason type and message.
 */
package valrotor.ui

import androidx.compose.material.ModalBottomSheetState
import com.fensaren.phone_table.table_detail.view_model.TableDetailViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ReasonSelectedHandler(
    private val scope: CoroutineScope,
    private val model: TableDetailViewModel,
    private val state: ModalBottomSheetState
) : (String, String, String) -> Unit {
    override fun invoke(selectedReasonType: String, reasonCode: String, selectedReasonMessage: String) {
        // The hide is only launched and not awaited, so cancelOrder runs without waiting for the
        // sheet to close.
        scope.launch { HideSheetAfterReasonCoroutine(state).invoke() }
        model.cancelOrder(selectedReasonType, selectedReasonMessage)
    }
}
