/*
 * A callback bound to one SKU that passes it to the view model's selectSku when invoked.
 */
package app.placeorder

import com.fensaren.data.dish.model.SkuModel
import com.fensaren.phone_order.place_order.view_model.PlaceOrderViewModel

class SkuSelector(
    private val viewModel: PlaceOrderViewModel,
    private val sku: SkuModel,
) : () -> Unit {
    override fun invoke() = viewModel.selectSku(sku)
}
