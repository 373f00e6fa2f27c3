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

    fun orderEvents() = orderEventFlow

    fun filterEvents() = filterEventFlow

    suspend fun syncOrders() {
        orderEventFlow.emit(EventModel("sync_orders"))
    }

    suspend fun syncFilters() {
        filterEventFlow.emit(EventModel("sync_filters"))
    }
}
