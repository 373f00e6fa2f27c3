/*
 * Runs two shared helpers in a fixed order as a no-argument callback: first confirmDishSelection,
 * then updateSelectionPrice. Both receive the same dish, view model, optional SKU, selection maps
 * and text states, all captured at construction. Because the fields hold Compose state objects
 * rather than plain strings or numbers, each invocation works with whatever those states contain
 * at that moment.
 */
package app.placeorder

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.fensaren.data.dish.model.DishesModel
import com.fensaren.data.dish.model.ExtraValue
import com.fensaren.data.dish.model.SkuModel
import com.fensaren.phone_order.place_order.view_model.PlaceOrderViewModel

class ClearAndRefreshAction(
    private val dish: DishesModel,
    private val onDone: () -> Unit,
    private val viewModel: PlaceOrderViewModel,
    private val sku: SkuModel?,
    private val needsSelections: SnapshotStateMap<String, SnapshotStateList<ExtraValue>>,
    private val optionsSelections: SnapshotStateMap<String, SnapshotStateList<ExtraValue>>,
    private val searchText: MutableState<String>,
    private val amountText: MutableState<String>,
    private val totalPrice: MutableState<Long>,
) : () -> Unit {
    override fun invoke() {
        // This step does not receive totalPrice, so it cannot set the total itself; the total is
        // refreshed by the next call.
        confirmDishSelection(
            dish = dish,
            onDone = onDone,
            viewModel = viewModel,
            sku = sku,
            needsSelections = needsSelections,
            optionsSelections = optionsSelections,
            amountText = amountText,
            searchText = searchText,
        )
        // Runs after the confirm step, so the new total is based on whatever selection and text
        // state that step leaves behind.
        updateSelectionPrice(
            dish = dish,
            viewModel = viewModel,
            sku = sku,
            needsSelections = needsSelections,
            optionsSelections = optionsSelections,
            searchText = searchText,
            amountText = amountText,
            totalPrice = totalPrice,
        )
    }
}
