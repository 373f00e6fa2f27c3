/*
 * Appends each new piece of amount input through DecimalInputFilter.appendDecimalInput, limited to
 * the currency formatter's fraction count, and then recomputes the total price. It does the same
 * job for the amount field that SearchTextChangeHandler does for the search text, but it passes
 * the cap and sets no visibility flag.
 */
package app.placeorder

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap
import app.common.util.DecimalInputFilter
import app.date.CurrencyFormatter
import com.fensaren.data.dish.model.DishesModel
import com.fensaren.data.dish.model.ExtraValue
import com.fensaren.data.dish.model.SkuModel
import com.fensaren.phone_order.place_order.view_model.PlaceOrderViewModel

class TextInputChangeHandler(
    private val amountText: MutableState<String>,
    private val dish: DishesModel,
    private val viewModel: PlaceOrderViewModel,
    private val sku: SkuModel?,
    private val needsSelections: SnapshotStateMap<String, SnapshotStateList<ExtraValue>>,
    private val optionsSelections: SnapshotStateMap<String, SnapshotStateList<ExtraValue>>,
    private val searchText: MutableState<String>,
    private val totalPrice: MutableState<Long>,
) : (String) -> Unit {
    override fun invoke(input: String) {
        // The cap is read on every call and matches the one DeleteCharAction uses, so appending
        // and normalizing allow the same number of decimals in the amount.
        amountText.value = DecimalInputFilter.appendDecimalInput(
            current = amountText.value,
            input = input,
            maxFractionLength = CurrencyFormatter.instance.getTipsRatioCount(),
        )
        // Runs after the assignment so the total reflects the new amount text.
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
