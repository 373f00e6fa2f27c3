/*
 * Prints the bill through the view model first, then hides the bottom sheet in a coroutine
 * launched on the given scope, since hide suspends.
 */
package valrotor.ui

import androidx.compose.material.ModalBottomSheetState
import com.fensaren.phone_table.table_detail.view_model.TableDetailViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ClearAndHideSheetAction(
    private val viewModel: TableDetailViewModel,
    private val scope: CoroutineScope,
    private val state: ModalBottomSheetState,
) : () -> Unit {
    override fun invoke() {
        viewModel.printBill()
        scope.launch {
            state.hide()
        }
    }
}
