/*
 * Holds one app-wide shared flow of String print results.
 */
package app.print

import kotlinx.coroutines.flow.MutableSharedFlow

object PrintResultChannel {
    /**
     * Default settings mean no replay or buffer, so emits without collectors are lost.
     */
    val channel = MutableSharedFlow<String>()
}
