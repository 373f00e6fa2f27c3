/*
 * Process-wide signals that the server's orders or order filters changed (a WebSocket message), so
 * the order pages fetch them again. As StateFlows they start at null, which collectors skip, and
 * each signal is a new EventModel, so two signals in a row both reach the collectors.
 */
package talmero.order.filter

import com.fensaren.talmero.model.EventModel
import kotlinx.coroutines.flow.MutableStateFlow

object OrderRemoteSource {
    private val orderEventFlow = MutableStateFlow<EventModel<Nothing>?>(null)
    private val filterEventFlow = MutableStateFlow<EventModel<Nothing>?>(null)
    private val orderIdEventFlow = MutableStateFlow<EventModel<String>?>(null)

    fun orderEvents() = orderEventFlow

    fun filterEvents() = filterEventFlow

    /** An order changed on this device; the event's data is the order to show now, or null. */
    fun orderIdEventFlow() = orderIdEventFlow

    suspend fun syncOrders() {
        orderEventFlow.emit(EventModel("sync_orders"))
    }

    suspend fun syncFilters() {
        filterEventFlow.emit(EventModel("sync_filters"))
    }

    suspend fun postOrderChanged(orderId: String?) {
        orderIdEventFlow.emit(EventModel("order_changed", orderId))
    }
}
