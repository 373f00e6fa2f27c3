/*
 * Holds one app-wide shared flow of String print events.
 */
package app.print

import kotlinx.coroutines.flow.MutableSharedFlow

object PrintEventChannel {
    /**
     * Default settings mean no replay or buffer, so emits without collectors are lost.
     */
    val channel = MutableSharedFlow<String>()
}
