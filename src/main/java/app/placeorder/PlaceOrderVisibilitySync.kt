/*
 * Copies the sheet's current visibility into the view model's refresh flag while the dishes
 * selector tab is current, and sets the flag to false on every other tab.
 */
package app.placeorder

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import com.fensaren.phone_order.place_order.view_model.PlaceOrderViewModel

private suspend fun PlaceOrderVisibilitySync(
    model: PlaceOrderViewModel,
    state: ModalBottomSheetState,
    currentPage: MutableState<PlaceOrderTab>,
) {
    // Only the dishes selector page follows the sheet's visibility
    if (currentPageState(currentPage) == PlaceOrderTab.DishesSelector) {
        // A visible sheet sets the flag true and a hidden one sets it false.
        model.setNeedsRefresh(state.isVisible)
    } else {
        model.setNeedsRefresh(false)
    }
}
