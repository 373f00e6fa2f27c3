/*
 * Sets the model's submitting flag from the sheet state each time it runs.
 */
package app.placeorder.page

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import com.fensaren.phone_order.place_order.view_model.PlaceOrderViewModel

internal suspend fun SyncKeyboardStateEffect(
    model: PlaceOrderViewModel,
    state: ModalBottomSheetState,
    sheetType: MutableState<SheetType>
) {
    // For DishesSelector the flag mirrors visibility, e.g. a visible sheet gives true; any other
    // type gives false.
    if (sheetType.currentSheetType() == SheetType.DishesSelector) {
        model.setSubmitting(state.isVisible)
    } else {
        model.setSubmitting(false)
    }
}
