/*
 * Normalizes the current search text with DecimalInputFilter.normalizeDecimal using the filter's
 * default fraction rule. It then recomputes the total from that text and sets the input-visibility
 * flag to true. Like ClearTextAction, it always sets the flag, but it keeps the text instead of
 * emptying it.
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

class SuggestionTextAction(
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
        // Normalized before the price update so the total is computed from the same text that is
        // then stored and shown.
        searchText.value = DecimalInputFilter.normalizeDecimal(searchText.value)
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
        inputVisible.value = true
    }
}
