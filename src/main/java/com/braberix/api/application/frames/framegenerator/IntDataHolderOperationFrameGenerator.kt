/*
 * Builds a status-only reply for connect, send and disconnect. The operation's data is read as an
 * Int, mapped through FrameStatus.getStatus, and sent in a SingleFrame with an empty payload.
 */
package com.braberix.api.application.frames.framegenerator

import com.braberix.api.domain.Frame
import com.braberix.api.domain.MaxFrameSize
import com.braberix.api.domain.frame.FrameCode
import com.braberix.api.domain.frame.FrameStatus
import com.braberix.api.domain.frame.FrameType
import com.braberix.api.shared.operations.SimpleDataHolderOperation

class IntDataHolderOperationFrameGenerator(
    private val code: FrameCode,
    private val operation: SimpleDataHolderOperation,
    private val maxFrameSize: MaxFrameSize
) : FrameGenerator {
    override fun generate(): List<Frame> {
        // The data must be a boxed Int, or the cast throws ClassCastException.
        val status: Int = operation.data as Int
        return Frame.prepare(
            Frame(
                code = code,
                data = byteArrayOf(),
                status = FrameStatus.getStatus(status),
                type = FrameType.SingleFrame
            ), maxFrameSize.value
        )
    }
}
