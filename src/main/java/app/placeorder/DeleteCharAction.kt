/*
 * Rewrites the amount text through DecimalInputFilter.normalizeDecimal, limiting the number of
 * decimals to the fraction count the currency formatter reports. It then recomputes the total
 * price from the rewritten text and the current selections.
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

class DeleteCharAction(
    private val amountText: MutableState<String>,
    private val dish: DishesModel,
    private val viewModel: PlaceOrderViewModel,
    private val sku: SkuModel?,
    private val needsSelections: SnapshotStateMap<String, SnapshotStateList<ExtraValue>>,
    private val optionsSelections: SnapshotStateMap<String, SnapshotStateList<ExtraValue>>,
    private val searchText: MutableState<String>,
    private val totalPrice: MutableState<Long>,
) : () -> Unit {
    override fun invoke() {
        // The text is reassigned before the price update so the total is computed from the
        // normalized text. The cap is read on every call and is the same cap
        // TextInputChangeHandler passes, so both paths limit the amount to the same number of
        // decimals.
        amountText.value = DecimalInputFilter.normalizeDecimal(
            raw = amountText.value,
            maxFractionLength = CurrencyFormatter.instance.getTipsRatioCount(),
        )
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
