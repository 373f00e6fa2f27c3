/*
 * Builds the card tokenization request to send: EftCommandParser turns the operation into payload
 * bytes, which are wrapped in one SingleFrame with Unknown status. Frame.prepare then takes that
 * frame and the negotiated maximum frame size and returns the list of frames to transmit.
 */
package com.braberix.api.application.frames.framegenerator

import com.braberix.api.EftCommandParser
import com.braberix.api.domain.Frame
import com.braberix.api.domain.MaxFrameSize
import com.braberix.api.domain.frame.FrameCode
import com.braberix.api.domain.frame.FrameStatus
import com.braberix.api.domain.frame.FrameType
import com.braberix.api.shared.operations.BaseOperation

class CardTokenizationRequestFrameGenerator(
    private val operation: BaseOperation,
    private val maxFrameSize: MaxFrameSize
) : FrameGenerator {
    /**
     * The payload is rebuilt on every call, so each call reflects the operation's state at that
     * moment.
     */
    override fun generate(): List<Frame> =
        Frame.prepare(
            Frame(
                code = FrameCode.CardTokenizationRequest,
                data = EftCommandParser.buildCardTokenizationRequest(operation),
                status = FrameStatus.Unknown,
                type = FrameType.SingleFrame
            ), maxFrameSize.value
        )
}
