/*
 * Sets the open flag to false and then recomputes the total price from the current selections,
 * search text and amount text. Unlike the clear actions, it leaves both text states as they are.
 */
package app.placeorder

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.fensaren.data.dish.model.DishesModel
import com.fensaren.data.dish.model.ExtraValue
import com.fensaren.data.dish.model.SkuModel
import com.fensaren.phone_order.place_order.view_model.PlaceOrderViewModel

class ResetFlagAction(
    private val openFlag: MutableState<Boolean>,
    private val dish: DishesModel,
    private val viewModel: PlaceOrderViewModel,
    private val sku: SkuModel?,
    private val needsSelections: SnapshotStateMap<String, SnapshotStateList<ExtraValue>>,
    private val optionsSelections: SnapshotStateMap<String, SnapshotStateList<ExtraValue>>,
    private val amountText: MutableState<String>,
    private val searchText: MutableState<String>,
    private val totalPrice: MutableState<Long>,
) : () -> Unit {
    override fun invoke() {
        // openFlag is never passed to updateSelectionPrice, so closing first does not change the
        // computed total.
        openFlag.value = false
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
