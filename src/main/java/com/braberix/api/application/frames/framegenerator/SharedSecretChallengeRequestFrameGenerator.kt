/*
 * Builds the request that opens the shared-secret challenge with the other side. It draws 32
 * random bytes, stores them in the shared SharedSecretRandomNumber holder, flags the challenge as
 * sent, and splits the encoded request into frames no larger than maxFrameSize.
 */
package com.braberix.api.application.frames.framegenerator

import com.braberix.api.EftCommandParser
import com.braberix.api.domain.ChallengeSent
import com.braberix.api.domain.Frame
import com.braberix.api.domain.MaxFrameSize
import com.braberix.api.domain.SharedSecretRandomNumber
import com.braberix.api.domain.frame.FrameCode
import com.braberix.api.domain.frame.FrameStatus
import com.braberix.api.domain.frame.FrameType
import com.braberix.api.shared.Crypto

/**
 * Generates the message to send to the other part in order to establish a secure connection.
 */
internal class SharedSecretChallengeRequestFrameGenerator(private val ourRandomNumber: SharedSecretRandomNumber,
                                                          private val maxFrameSize: MaxFrameSize,
                                                          private val challengeSent: ChallengeSent) : FrameGenerator {
    override fun generate(): List<Frame> {
        // The random bytes go into the shared holder first, so any later reader of ourRandomNumber
        // sees the same value that is put into this request.
        ourRandomNumber.value = Crypto.getRandomBytes(32)
        val request = EftCommandParser.buildSharedSecretChallengeRequest(ourRandomNumber.value)
        // The flag is set when the frames are built, before they are returned for sending.
        challengeSent.value = true
        return Frame.prepare(Frame(FrameCode.SharedSecretChallengeRequest, request,
                FrameStatus.Unknown,
                FrameType.SingleFrame), maxFrameSize.value)
    }
}
