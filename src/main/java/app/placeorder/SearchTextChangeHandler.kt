/*
 * Handles each new piece of search input. It appends the piece to the search text through
 * DecimalInputFilter.appendDecimalInput, recomputes the total from the updated text, and sets the
 * input-visibility flag only when the piece was non-empty. Unlike TextInputChangeHandler, it
 * passes no fraction cap, so the filter's default rule applies.
 */
package app.placeorder

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap
import app.common.util.DecimalInputFilter
import com.fensaren.data.dish.model.DishesModel
import com.fensaren.data.dish.model.ExtraValue
import com.fensaren.data.dish.model.SkuModel
import com.fensaren.phone_order.place_order.view_model.PlaceOrderViewModel

class SearchTextChangeHandler(
    private val searchText: MutableState<String>,
    private val dish: DishesModel,
    private val viewModel: PlaceOrderViewModel,
    private val sku: SkuModel?,
    private val needsSelections: SnapshotStateMap<String, SnapshotStateList<ExtraValue>>,
    private val optionsSelections: SnapshotStateMap<String, SnapshotStateList<ExtraValue>>,
    private val amountText: MutableState<String>,
    private val totalPrice: MutableState<Long>,
    private val inputVisible: MutableState<Boolean>,
) : (String) -> Unit {
    override fun invoke(input: String) {
        // Assigned before the price update so the new total reads the combined text, not the
        // previous value.
        searchText.value = DecimalInputFilter.appendDecimalInput(searchText.value, input)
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
        // An empty piece leaves the visibility flag as it was, though the text and price are still
        // updated.
        if (input.isNotEmpty()) inputVisible.value = true
    }
}
