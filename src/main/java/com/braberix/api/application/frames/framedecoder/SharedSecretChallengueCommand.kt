/*
 * Answers a challenge sent by the card reader. It reads the reader's random number from the frame
 * and queues a response frame built from the device's shared secret and that number. Before doing
 * so it sets the force-shared-secret-challenge flag.
 */
package com.braberix.api.application.frames.framedecoder

import com.braberix.api.application.FrameEnqueuer
import com.braberix.api.application.frames.framegenerator.SharedSecretChallengeResponseFrameGenerator
import com.braberix.api.domain.ForceSSChallengue
import com.braberix.api.domain.Frame
import com.braberix.api.domain.MaxFrameSize
import com.braberix.api.shared.Device
import com.braberix.api.shared.ParsingRule
import com.braberix.api.shared.Util
import com.braberix.api.shared.operations.SimpleDataHolderOperation

import java.io.ByteArrayInputStream

class SharedSecretChallengueCommand(
        private val frame: Frame,
        private val forceSSChallenge: ForceSSChallengue,
        private val maxFrameSize: MaxFrameSize,
        private val device: Device,
        private val frameEnqueuer: FrameEnqueuer
) : DatecsCommand {

    override fun execute(): Boolean {
        // The flag is set before parsing, so it stays true even if reading the frame throws.
        forceSSChallenge.value = true
        val randomNumber = parseSharedSecretChallengeRequest(frame)

        return frameEnqueuer.enqueue(
                SharedSecretChallengeResponseFrameGenerator(
                        maxFrameSize,
                        device.sharedSecret,
                        SimpleDataHolderOperation(randomNumber)
                )
        )
    }

    /**
     * The frame holds one length prefix, RANDOM_NUMBER_LENGTH bytes wide, then that many bytes of
     * random number. Any bytes after that are ignored.
     */
    private fun parseSharedSecretChallengeRequest(frame: Frame): ByteArray {
        val inputStream = ByteArrayInputStream(frame.getData())
        val randomNumberSize = Util.binaryToInt(Util.readBytes(inputStream, ParsingRule.RANDOM_NUMBER_LENGTH.length))
        return Util.readBytes(inputStream, randomNumberSize)
    }

}
