/*
 * Process-wide signals that the server's orders or order filters changed (a WebSocket message), so
 * the order pages fetch them again. No replay: a signal reaches only the collectors present when it
 * is sent, so a page opened later does not fetch again on an old signal; sending never waits for
 * a busy collector, which gets the latest signal.
 */
package talmero.order.filter

import com.fensaren.talmero.model.EventModel
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

object OrderRemoteSource {
    private val orderEventFlow = MutableSharedFlow<EventModel<Nothing>?>(
        extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    private val filterEventFlow = MutableSharedFlow<EventModel<Nothing>?>(
        extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    private val orderIdEventFlow = MutableSharedFlow<EventModel<String>?>(
        extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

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
