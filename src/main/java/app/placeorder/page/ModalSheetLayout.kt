/*
 * Chooses which shopping car content fills the modal bottom sheet, as a ColumnScope composable.
 * Both branches get a close callback that launches a coroutine in the given scope to hide
 * sheetState, so the content can dismiss the sheet without suspending.
 */
package app.placeorder.page

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import app.placeorder.PlaceOrderShoppingCar
import com.fensaren.phone_order.place_order.ui.view.SeatOrderShoppingCarView
import com.fensaren.phone_order.place_order.view_model.PlaceOrderViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ModalSheetLayout(
    private val viewModel: PlaceOrderViewModel,
    private val scope: CoroutineScope,
    private val sheetState: ModalBottomSheetState
) : @Composable ColumnScope.() -> Unit {
    @Composable
    override fun ColumnScope.invoke() {
        // Seat ordering at a table inside the store uses its own shopping car view
        if (viewModel.orderBySeat.value && viewModel.tableId.isNotEmpty() && viewModel.orderType.value == "in-store") {
            SeatOrderShoppingCarView {
                scope.launch {
                    // ModalBottomSheetState.hide is a suspend function, so it can only run inside
                    // the launched coroutine.
                    sheetState.hide()
                }
            }
        } else {
            PlaceOrderShoppingCar {
                scope.launch {
                    sheetState.hide()
                }
            }
        }
    }
}
