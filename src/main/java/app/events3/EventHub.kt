/*
 * Holds one app-wide shared event flow, created on first access.
 */
package app.events3

import com.fensaren.talmero.model.EventModel
import kotlinx.coroutines.flow.MutableSharedFlow

object EventHub {
    val eventFlow: MutableSharedFlow<EventModel<Any>> by lazy { MutableSharedFlow() }
}
