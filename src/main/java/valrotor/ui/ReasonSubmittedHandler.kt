/*
 * Callable for a submitted return reason. It launches the sheet hide, then asks the view model to
 * return dishes with the numeric reason type and both reason texts.
 */
package valrotor.ui

import androidx.compose.material.ModalBottomSheetState
import com.fensaren.phone_table.table_detail.view_model.TableDetailViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ReasonSubmittedHandler(
    private val scope: CoroutineScope,
    private val model: TableDetailViewModel,
    private val state: ModalBottomSheetState
) : (Int, String, String) -> Unit {
    override fun invoke(reasonType: Int, reason: String, reasonOther: String) {
        // Launching does not block, so returnDishes starts before the sheet finishes hiding.
        scope.launch { HideSheetAfterSubmitCoroutine(state).invoke() }
        model.returnDishes(reasonType, reason, reasonOther)
    }
}
