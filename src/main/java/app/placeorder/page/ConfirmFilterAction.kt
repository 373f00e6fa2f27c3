/*
 * Opens the dish filter bottom sheet when invoked: it hides the soft keyboard if a controller
 * exists, records DishFilter as the current panel, then shows the sheet from a coroutine.
 */
package app.placeorder.page

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.fensaren.talmero.ui.view.showSheet
import com.fensaren.phone_order.place_order.view_model.PlaceOrderViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ConfirmFilterAction(
    private val viewModel: PlaceOrderViewModel,
    private val controller: SoftwareKeyboardController?,
    private val scope: CoroutineScope,
    private val sheetType: MutableState<PlaceOrderPanel>,
    private val sheetState: ModalBottomSheetState
) : () -> Unit {
    override fun invoke() {
        // The dish filter sheet opens only while no search text is entered
        if (viewModel.dishSearch.value.isBlank()) {
            // A null controller makes this a no-op, and the sheet still opens.
            controller?.hide()
            // The panel type is set before the sheet starts showing, so any content that reads
            // sheetType already sees DishFilter.
            sheetType.setCurrentSheetType(PlaceOrderPanel.DishFilter)
            scope.launch {
                sheetState.showSheet()
            }
        }
    }
}
