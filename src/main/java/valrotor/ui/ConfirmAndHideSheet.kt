/*
 * Callable that opens the kitchen dish selection with the view model's unique dishes, then hides
 * the bottom sheet in a launched coroutine.
 */
package valrotor.ui

import android.app.Activity
import androidx.compose.material.ModalBottomSheetState
import com.fensaren.phone_table.table_detail.view_model.TableDetailViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import printer.route.PrinterRouter

class ConfirmAndHideSheet(
    private val activity: Activity,
    private val model: TableDetailViewModel,
    private val scope: CoroutineScope,
    private val state: ModalBottomSheetState
) : () -> Unit {
    override fun invoke() {
        // The dish list is read and the router call made before the hide is launched, so both
        // happen while the sheet is still shown.
        PrinterRouter.openKitchenSelectDish(activity, model.getUniqueDishes())
        scope.launch { HideSheetAfterConfirmCoroutine(state).invoke() }
    }
}
