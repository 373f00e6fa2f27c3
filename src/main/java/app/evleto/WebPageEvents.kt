/*
 * Publishes named web page events as EventModel values on one shared flow.
 */
package app.evleto

import com.fensaren.talmero.model.EventModel
import kotlinx.coroutines.flow.MutableSharedFlow

object WebPageEvents {
    val eventFlow = MutableSharedFlow<EventModel<Any>>()

    suspend fun sendScanContent(data: Map<String, Any?>) = sendEvent("web_page_event_scan_content", data)

    suspend fun sendClose() = sendEvent("web_page_event_close")

    /**
     * With no replay configured, an event emitted while nothing collects is lost.
     */
    suspend fun sendEvent(event: String, data: Map<String, Any?>? = null) {
        eventFlow.emit(EventModel(event, data))
    }

}
