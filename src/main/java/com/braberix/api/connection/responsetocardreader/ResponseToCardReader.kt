/*
 * The answer to a reader's HTTP POST relay request: a frame status and the raw HTTP response bytes,
 * handed to ReceiveResponseFrameGenerator as a map with the keys "Status" and "data".
 */
package com.braberix.api.connection.responsetocardreader

import com.braberix.api.domain.frame.FrameStatus

abstract class ResponseToCardReader(val status: FrameStatus, val data: ByteArray?) {
    fun toMap(): Map<String, Any?> = mapOf(
        "Status" to status.value,
        "data" to data
    )
}
