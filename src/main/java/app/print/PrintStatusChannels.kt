/*
 * Groups three app-wide String shared flows for print jobs, statuses and errors.
 */
package app.print

import kotlinx.coroutines.flow.MutableSharedFlow

object PrintStatusChannels {
    val jobChannel   = MutableSharedFlow<String>()

    val statusChannel = MutableSharedFlow<String>()
    val errorChannel  = MutableSharedFlow<String>()
}
