/*
 * Keeps process-wide call-service state: a flow holding the latest tagged event, null until the
 * first emit, and a Compose-observable count that setCount overwrites.
 */
package app.callservice.state

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.fensaren.talmero.model.EventModel
import com.fensaren.talmero.order.model.CallServiceEventModel
import kotlinx.coroutines.flow.MutableStateFlow

object CallServiceStore {
    val events = MutableStateFlow<EventModel<CallServiceEventModel>?>(null)

    val count: MutableState<Int> = mutableStateOf(0)

    suspend fun emitNew(model: CallServiceEventModel) {
        events.emit(EventModel("call_service_event_new", model))
    }

    suspend fun emitHandled() {
        // Only the tag is passed here, so the event's model comes from EventModel's default for
        // that argument.
        events.emit(EventModel("call_service_event_handled"))
    }

    fun setCount(n: Int) {
        count.value = n
    }
}
