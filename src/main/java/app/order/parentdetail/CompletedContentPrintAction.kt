/*
 * Opens the kitchen dish selection through PrinterRouter with the view model's distinct dish
 * items, then closes the bottom sheet.
 */
package app.order.parentdetail

import android.app.Activity
import androidx.compose.material.ModalBottomSheetState
import com.fensaren.phone_order.parent_order_detail.view_model.ParentOrderDetailViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import printer.route.PrinterRouter

class CompletedContentPrintAction(
    val activity: Activity,
    val viewModel: ParentOrderDetailViewModel,
    val scope: CoroutineScope,
    val state: ModalBottomSheetState,
) : Function0<Unit> {
    override fun invoke() {
        PrinterRouter.instance.openKitchenSelectDish(activity, viewModel.getDistinctDishItems())
        // Launched only after openKitchenSelectDish returns; invoke itself does not wait for the
        // sheet to close.
        scope.launch { state.hide() }
    }
}
