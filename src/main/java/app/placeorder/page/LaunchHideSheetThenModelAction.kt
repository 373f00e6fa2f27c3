/*
 * Callback that starts hiding the bottom sheet, then has the order model generate and print a
 * temporary code.
 */
package app.placeorder.page

import androidx.compose.material.ModalBottomSheetState
import com.fensaren.phone_order.place_order.view_model.PlaceOrderViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class LaunchHideSheetThenModelAction(
    private val scope: CoroutineScope,
    private val model: PlaceOrderViewModel,
    private val state: ModalBottomSheetState
) : () -> Unit {
    override fun invoke() {
        scope.launch { state.hide() }
        // Called without waiting for the hide to finish.
        model.generateAndPrintTemporaryCode()
    }
}
