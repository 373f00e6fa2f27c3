/*
 * Builds the reply to a challenge the other side has sent. The hex shared secret becomes the HMAC
 * key, and the random bytes carried in the operation's data are the message. The two parts of the
 * HMAC result are written with length prefixes and sent as one frame with EFT_SUCCESS status,
 * split by Frame.prepare to maxFrameSize.
 */
package com.braberix.api.application.frames.framegenerator

import com.braberix.api.domain.Frame
import com.braberix.api.domain.MaxFrameSize
import com.braberix.api.domain.frame.FrameCode
import com.braberix.api.domain.frame.FrameStatus
import com.braberix.api.domain.frame.FrameType
import com.braberix.api.shared.Crypto
import com.braberix.api.shared.Logger
import com.braberix.api.shared.Util
import com.braberix.api.shared.operations.SimpleDataHolderOperation
import java.io.ByteArrayOutputStream

/**
 * Generates the message to provide the response to the challenge the other part have sent.
 */
internal class SharedSecretChallengeResponseFrameGenerator(private val maxFrameSize: MaxFrameSize,
                                                           private val encryptedSharedSecret: String,
                                                           private val operation: SimpleDataHolderOperation) : FrameGenerator {

    /**
     * The output holds the mx length field, the mx bytes, the zx length field, then the zx bytes.
     * If each length field is two bytes, a 32-byte mx and a 20-byte zx give 2+32+2+20 = 56 bytes.
     */
    private fun buildSharedSecretChallengeResponse(encryptedSharedSecret: String, randomNumber: ByteArray): ByteArray {
        val response = ByteArrayOutputStream()
        val binarySharedSecret = Util.hexToBytes(encryptedSharedSecret)
        try {
            val holder = Crypto.hmac(binarySharedSecret, randomNumber)
            val mxLenght = holder.mx.size
            val zxLenght = holder.zx.size
            response.write(Util.intToBinary(mxLenght, 2))
            response.write(holder.mx)
            response.write(Util.intToBinary(zxLenght, 2))
            response.write(holder.zx)
        } catch (e: Exception) {
            Logger.debug("Unable to create secretChallenge " + e.message)
        }
        return response.toByteArray()
    }

    override fun generate(): List<Frame> {
        // operation.data must be a ByteArray holding the challenge; any other type makes this cast
        // throw ClassCastException.
        val challengeResponse = buildSharedSecretChallengeResponse(encryptedSharedSecret, operation.data as ByteArray)
        return Frame.prepare(Frame(FrameCode.SharedSecretChallengeResponse, challengeResponse,
                FrameStatus.EFT_SUCCESS,
                FrameType.SingleFrame), maxFrameSize.value)
    }
}
