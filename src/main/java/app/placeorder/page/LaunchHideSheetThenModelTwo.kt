/*
 * Callback that launches the sheet hide, then has the order model clear its temporary code.
 */
package app.placeorder.page

import androidx.compose.material.ModalBottomSheetState
import com.fensaren.phone_order.place_order.view_model.PlaceOrderViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class LaunchHideSheetThenModelTwo(
    private val scope: CoroutineScope,
    private val model: PlaceOrderViewModel,
    private val state: ModalBottomSheetState
) : () -> Unit {
    override fun invoke() {
        scope.launch { state.hide() }
        // Not delayed until the hide animation completes.
        model.clearTemporaryCode()
    }
}
