/*
 * Calls the view model's checkOrderId and suspends until that call returns.
 */
package app.placeorder

import com.fensaren.phone_order.place_order.view_model.PlaceOrderViewModel

private suspend fun PlaceOrderClear(model: PlaceOrderViewModel) {
    model.checkOrderId()
}
