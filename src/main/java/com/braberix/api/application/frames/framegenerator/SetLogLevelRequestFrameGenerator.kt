/*
 * Builds a request setting the terminal's log level. It always sends LogLevel.None's level as a
 * single byte, in one SingleFrame with Unknown status, sized against the maximum frame size.
 */
package com.braberix.api.application.frames.framegenerator

import com.braberix.api.domain.Frame
import com.braberix.api.domain.MaxFrameSize
import com.braberix.api.domain.frame.FrameCode
import com.braberix.api.domain.frame.FrameStatus
import com.braberix.api.domain.frame.FrameType
import com.braberix.api.shared.LogLevel
import com.braberix.api.shared.Util

class SetLogLevelRequestFrameGenerator(
    private val maxFrameSize: MaxFrameSize
) : FrameGenerator {
    override fun generate(): List<Frame> =
        Frame.prepare(
            Frame(
                code = FrameCode.SetLogLevelRequest,
                data = Util.intToBinary(LogLevel.None.level, 1),
                status = FrameStatus.Unknown,
                type = FrameType.SingleFrame
            ), maxFrameSize.value
        )
}
