/*
 * Callable for picking a diner count. It passes the selected index to the view model, then hides
 * the bottom sheet in a launched coroutine.
 */
package valrotor.ui

import androidx.compose.material.ModalBottomSheetState
import com.fensaren.phone_table.table_detail.view_model.TableDetailViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SelectIndexAndHideSheet(
    private val model: TableDetailViewModel,
    private val scope: CoroutineScope,
    private val state: ModalBottomSheetState
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        // The view model is updated synchronously first, so the change holds even if the later
        // hide is cancelled.
        model.changePeopleDiningNumber(index)
        scope.launch { HideSheetAfterSelectCoroutine(state).invoke() }
    }
}
