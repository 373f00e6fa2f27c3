package app.events2

import com.fensaren.talmero.model.EventModel
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Events emitted while nobody collects are dropped; emit suspends until every collector takes
 * them.
 */
object EventHub {
    // Shared event bus with no replay and no extra buffer.
    val events: MutableSharedFlow<EventModel<Any>> = MutableSharedFlow()
}
