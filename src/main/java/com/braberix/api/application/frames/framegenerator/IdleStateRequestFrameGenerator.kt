/*
 * Builds the idle-state request: the payload comes from EftCommandParser with no inputs, goes into
 * one SingleFrame with Unknown status, and is sized by Frame.prepare against the negotiated
 * maximum.
 */
package com.braberix.api.application.frames.framegenerator

import com.braberix.api.EftCommandParser
import com.braberix.api.domain.Frame
import com.braberix.api.domain.MaxFrameSize
import com.braberix.api.domain.frame.FrameCode
import com.braberix.api.domain.frame.FrameStatus
import com.braberix.api.domain.frame.FrameType

class IdleStateRequestFrameGenerator(
    private val maxFrameSize: MaxFrameSize
) : FrameGenerator {
    /**
     * No state is read beyond the size, so every call yields an equivalent request.
     */
    override fun generate(): List<Frame> =
        Frame.prepare(
            Frame(
                code = FrameCode.IdleStateRequest,
                data = EftCommandParser.buildIdleStateRequest(),
                status = FrameStatus.Unknown,
                type = FrameType.SingleFrame
            ), maxFrameSize.value
        )

}
