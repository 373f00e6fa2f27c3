/*
 * Builds the receive response. A status and an optional byte payload are read from the operation's
 * map. When a payload is present it is appended after a 4-byte binary length, and the frame is
 * passed to Frame.prepare.
 */
package com.braberix.api.application.frames.framegenerator

import com.braberix.api.domain.Frame
import com.braberix.api.domain.MaxFrameSize
import com.braberix.api.domain.frame.FrameCode
import com.braberix.api.domain.frame.FrameStatus
import com.braberix.api.domain.frame.FrameType
import com.braberix.api.shared.Util
import com.braberix.api.shared.operations.SimpleDataHolderOperation

class ReceiveResponseFrameGenerator(
    private val operation: SimpleDataHolderOperation,
    private val maxFrameSize: MaxFrameSize
) : FrameGenerator {
    override fun generate(): List<Frame> {
        // The unchecked cast assumes a map keyed by "data" and "Status". A missing "data" key
        // reads as null.
        val data = operation.data as Map<String, Any>
        val dataBin = data["data"] as ByteArray?
        val status = data["Status"].toString().toInt()
        val frame = Frame(
            code = FrameCode.ReceiveResponse,
            data = byteArrayOf(),
            status = FrameStatus.getStatus(status),
            type = FrameType.SingleFrame
        )
        // The length goes first, then the bytes. For example, a 300-byte payload yields 304 bytes
        // of data: 4 bytes encoding 300, then the payload.
        if (dataBin != null) {
            val length = Util.intToBinary(dataBin.size, 4)
            frame.appendData(length)
            frame.appendData(dataBin)
        }

        return Frame.prepare(frame, maxFrameSize.value)
    }
}
