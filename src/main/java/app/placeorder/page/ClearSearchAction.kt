/*
 * Implements a no-argument callback that launches a coroutine in the given scope to call
 * checkEmptyOrderId, so callers never suspend.
 */
package app.placeorder.page

import com.fensaren.phone_order.place_order.view_model.PlaceOrderViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ClearSearchAction(
    private val scope: CoroutineScope,
    private val viewModel: PlaceOrderViewModel
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            viewModel.checkEmptyOrderId()
        }
    }
}
