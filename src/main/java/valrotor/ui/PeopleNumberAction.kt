package valrotor.ui

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import com.fensaren.talmero.ui.view.showSheet
import com.fensaren.phone_table.table_detail.ui.page.DishesOperation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PeopleNumberAction(
    private val scope: CoroutineScope,
    private val operation: MutableState<DishesOperation>,
    private val state: ModalBottomSheetState,
) : () -> Unit {
    override fun invoke() {
        // Selects the diner-count operation synchronously; the sheet is shown afterwards in a
        // coroutine on scope.
        operation.value = DishesOperation.PeopleDiningNumber
        scope.launch {
            showSheet(state)
        }
    }
}
