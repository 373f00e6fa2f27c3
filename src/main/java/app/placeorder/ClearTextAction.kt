/*
 * Clears the search text, recomputes the total price from the current selections and the now-empty
 * text, and then sets the input-visibility flag to true. The order matters because
 * updateSelectionPrice reads searchText: clearing it first means the new total no longer counts
 * the old entry.
 */
package app.placeorder

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.fensaren.data.dish.model.DishesModel
import com.fensaren.data.dish.model.ExtraValue
import com.fensaren.data.dish.model.SkuModel
import com.fensaren.phone_order.place_order.view_model.PlaceOrderViewModel

class ClearTextAction(
    private val searchText: MutableState<String>,
    private val dish: DishesModel,
    private val viewModel: PlaceOrderViewModel,
    private val sku: SkuModel?,
    private val needsSelections: SnapshotStateMap<String, SnapshotStateList<ExtraValue>>,
    private val optionsSelections: SnapshotStateMap<String, SnapshotStateList<ExtraValue>>,
    private val amountText: MutableState<String>,
    private val totalPrice: MutableState<Long>,
    private val inputVisible: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        searchText.value = ""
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
        // Set to true even though the text was just emptied, unlike SearchTextChangeHandler, which
        // does this only for non-empty input.
        inputVisible.value = true
    }
}
