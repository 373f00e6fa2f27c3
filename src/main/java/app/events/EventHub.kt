/*
 * Shares a Compose visibility flag and a nullable state flow of events across the app; sendEvent
 * pushes a fresh EventModel into that flow.
 */
package app.events

import androidx.compose.runtime.mutableStateOf
import com.fensaren.talmero.model.EventModel
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Object for managing event flow and visibility state.
 */
object EventHub {
    val isVisible = mutableStateOf(false)
    val eventFlow = MutableStateFlow<EventModel<Any>?>(null)

    /**
     * Sends an event to the event flow.
     */
    suspend fun sendEvent() {
        eventFlow.emit(EventModel())
    }
}
