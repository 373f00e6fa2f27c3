/*
 * Holds one app-wide shared flow of strings; with no replay, anything emitted before a collector
 * subscribes is lost.
 */
package app.events

import kotlinx.coroutines.flow.MutableSharedFlow

object ChannelHolder {
    val channel: MutableSharedFlow<String> = MutableSharedFlow()
}
