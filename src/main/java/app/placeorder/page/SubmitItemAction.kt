/*
 * Takes a string, starts hiding the bottom sheet and sets that string as the order model's
 * category filter.
 */
package app.placeorder.page

import androidx.compose.material.ModalBottomSheetState
import com.fensaren.phone_order.place_order.view_model.PlaceOrderViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class SubmitItemAction(
    private val scope: CoroutineScope,
    private val model: PlaceOrderViewModel,
    private val state: ModalBottomSheetState
) : (String) -> Unit {
    override fun invoke(it: String) {
        scope.launch { state.hide() }
        // Applied before the sheet has finished closing.
        model.setCategoryFilter(it)
    }
}
