/*
 * Holds one process-wide shared flow for scan results and their two event names.
 */
package com.fensaren.hardware.common.event

import kotlinx.coroutines.flow.MutableSharedFlow

object ScanEvent {
    val scanEvent = MutableSharedFlow<EventModel>()
    const val scan_event_success = "scan_event_success"
    const val scan_event_failed = "scan_event_failed"
}
