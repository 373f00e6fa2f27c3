/*
 * Process-wide event channels for order screens: start, stop and reset keep their latest event for
 * new collectors, while refresh, update and order reach only the collectors present at that
 * moment.
 */
package app.state

import com.fensaren.talmero.model.EventModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

object OrderEventHub {
    val startEvents = MutableStateFlow<EventModel<String>?>(null)
    val stopEvents = MutableStateFlow<EventModel<String>?>(null)
    /**
     * With no replay and no buffer, emit suspends until every current collector takes the event,
     * and the event is dropped when there are none.
     */
    val refreshEvents = MutableSharedFlow<EventModel<String>>()
    val updateEvents = MutableSharedFlow<EventModel<String>>()
    val orderEvents = MutableSharedFlow<EventModel<String>>()
    val resetEvents = MutableStateFlow<EventModel<String>?>(null)

    suspend fun emitRefresh() {
        refreshEvents.emit(EventModel())
    }

    suspend fun emitUpdate() {
        updateEvents.emit(EventModel())
    }

    suspend fun emitOrder(orderId: String? = null) {
        orderEvents.emit(EventModel(data = orderId))
    }

    suspend fun emitStart() {
        startEvents.emit(EventModel())
    }

    suspend fun emitStop() {
        stopEvents.emit(EventModel())
    }

    suspend fun emitReset() {
        resetEvents.emit(EventModel())
    }
}
