/*
 * Process-wide order-screen state that the order page's view model loads and its tabs and dialogs
 * show: the new (unconfirmed) and unpaid order counts, the delivery platforms that can take an
 * order, and whether the user may place orders and view online orders.
 */
package store

import com.fensaren.data.shop.model.DeliveryPlatformModel
import kotlinx.coroutines.flow.MutableStateFlow

object DeliveryPlatformStore {
    private val unconfirmedCount = MutableStateFlow(0)
    private val unpaidCount = MutableStateFlow(0)
    private val platforms = MutableStateFlow<List<DeliveryPlatformModel>>(emptyList())
    private val placeOrder = MutableStateFlow(false)
    private val online = MutableStateFlow(false)

    fun unconfirmedOrderCount() = unconfirmedCount

    fun unpaidOrderCount() = unpaidCount

    fun deliveryPlatforms() = platforms

    fun placeOrderPermission() = placeOrder

    fun onlinePermission() = online
}
