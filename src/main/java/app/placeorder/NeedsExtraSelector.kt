/*
 * Stores one extra group and one of its values, and on invocation passes both to the view model's
 * selectExtraValue tagged ExtraType.Needs. The view model decides what selecting the value does.
 */
package app.placeorder

import com.fensaren.data.dish.model.ExtraModel
import com.fensaren.data.dish.model.ExtraValue
import com.fensaren.phone_order.place_order.view_model.ExtraType
import com.fensaren.phone_order.place_order.view_model.PlaceOrderViewModel

class NeedsExtraSelector(
    private val viewModel: PlaceOrderViewModel,
    private val extraModel: ExtraModel,
    private val extraValue: ExtraValue,
) : () -> Unit {
    override fun invoke() = viewModel.selectExtraValue(
        ExtraType.Needs,
        extraModel,
        extraValue,
    )
}
