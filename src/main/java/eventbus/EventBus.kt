/*
 * Process-wide bus for app events (an EventModel names the event and may carry data): screens
 * emit, and the screens that wait for an event collect. No replay: an event reaches only the
 * collectors present when it is emitted.
 */
package eventbus

import com.fensaren.talmero.model.EventModel
import kotlinx.coroutines.flow.MutableSharedFlow

object EventBus {
    private val eventFlow = MutableSharedFlow<EventModel<*>>()

    fun events() = eventFlow
}
