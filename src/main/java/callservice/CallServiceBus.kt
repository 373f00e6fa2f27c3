/*
 * Process-wide hub for call-service notices: a StateFlow holding the latest event and a Compose
 * state holding a numeric service state code.
 */
package callservice

import androidx.compose.runtime.mutableStateOf

import com.fensaren.talmero.model.EventModel
import com.fensaren.talmero.order.model.CallServiceEventModel

import kotlinx.coroutines.flow.MutableStateFlow

object CallServiceBus {

    /**
     * Starts as null, so collectors must skip that value; as a StateFlow it keeps only the newest
     * event, so a slow collector can miss one.
     */
    private val eventFlow = MutableStateFlow<EventModel<*>?>(null)
    fun getEventFlow() = eventFlow

    private val serviceState = mutableStateOf(0)
    fun getServiceState() = serviceState


    suspend fun emitCallServiceHandled() {
        eventFlow.emit(
            EventModel<Nothing>(
                event = "call_service_event_handled"
            )
        )
    }

    suspend fun emitCallServiceNew(model: CallServiceEventModel) {
        eventFlow.emit(
            EventModel<CallServiceEventModel>(
                event = "call_service_event_new", data = model
            )
        )
    }

    fun setServiceState(stateCode: Int) {
        serviceState.value = stateCode
    }
}
