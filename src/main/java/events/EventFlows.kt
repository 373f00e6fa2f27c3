/*
 * Groups app-wide event streams in one object; each flow is built with default settings (no
 * replay, no extra buffer), so an emit suspends until every current collector has taken the event,
 * and the event is dropped when no one is collecting.
 */
package events

import com.fensaren.talmero.model.EventModel
import com.fensaren.talmero.table.model.TableBadgeEventModel
import kotlinx.coroutines.flow.MutableSharedFlow

object EventFlows {

    val textEvents: MutableSharedFlow<EventModel<String>> = MutableSharedFlow()
    private val messageEvents: MutableSharedFlow<EventModel<String>> = MutableSharedFlow()
    val tableBadgeEvents: MutableSharedFlow<EventModel<TableBadgeEventModel>> =
        MutableSharedFlow()
    /**
     * Built on first access, unlike the other flows here.
     */
    val objectEvents: MutableSharedFlow<EventModel<Any>> by lazy {
        MutableSharedFlow()
    }

    suspend fun emitMessageEvent() {
        messageEvents.emit(EventModel())
    }

    suspend fun emitTextEvent() {
        textEvents.emit(EventModel())
    }

    suspend fun emitTableBadgeEvent(tableBadgeEvent: TableBadgeEventModel) {
        tableBadgeEvents.emit(
            EventModel(
                data = tableBadgeEvent
            )
        )
    }

    suspend fun emitObjectEvent() {
        objectEvents.emit(EventModel())
    }
}
