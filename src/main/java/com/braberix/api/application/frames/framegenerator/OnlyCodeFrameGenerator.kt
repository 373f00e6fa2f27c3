/*
 * Builds a frame made of just the given code with empty data, sized against the maximum frame
 * size.
 */
package com.braberix.api.application.frames.framegenerator

import com.braberix.api.domain.Frame
import com.braberix.api.domain.MaxFrameSize
import com.braberix.api.domain.frame.FrameCode

class OnlyCodeFrameGenerator(
    private val frameCode: FrameCode,
    private val maxFrameSize: MaxFrameSize
) : FrameGenerator {
    override fun generate(): List<Frame> =
        Frame.prepare(Frame(frameCode, byteArrayOf()), maxFrameSize.value)
}
