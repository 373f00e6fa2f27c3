/*
 * Checks the card reader's answer to our shared-secret challenge. It first parses two
 * length-prefixed fields from the frame: the reader's random number and an HMAC. It then verifies
 * the HMAC against our own random number and the device's hex-encoded shared secret. On success it
 * delivers the stored transaction result, clears the challenge-sent flag and asks for log info. On
 * failure it delivers a tampered-reader result instead. Either way, results go through
 * sendTransactionResult, which picks the route from the recovered flag.
 */
package com.braberix.api.application.frames.framedecoder

import com.braberix.api.application.DatecesCommandFactory
import com.braberix.api.application.FrameEnqueuer
import com.braberix.api.application.TransactionResultDispatcher
import com.braberix.api.application.frames.framegenerator.OnlyCodeFrameGenerator
import com.braberix.api.domain.ChallengeSent
import com.braberix.api.domain.Frame
import com.braberix.api.domain.MaxFrameSize
import com.braberix.api.domain.RecoveredTransaction
import com.braberix.api.domain.SharedSecretRandomNumber
import com.braberix.api.domain.StoredTransactionResult
import com.braberix.api.domain.frame.FrameCode
import com.braberix.api.shared.Crypto
import com.braberix.api.shared.Device
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.LogLevel
import com.braberix.api.shared.Logger
import com.braberix.api.shared.ParsingRule
import com.braberix.api.shared.TransactionResult
import com.braberix.api.shared.TransactionResultFactory
import com.braberix.api.shared.Util

import java.io.ByteArrayInputStream
import java.util.HashMap

class SharedSecretChallengeResponseDatecsCommand(
        private val frame: Frame,
        private val ourRandomNumber: SharedSecretRandomNumber,
        private val device: Device,
        private val recovered: RecoveredTransaction,
        private val eventHandler: EventHandler,
        private val challengeSent: ChallengeSent,
        private val storedTransactionResult: StoredTransactionResult,
        private val maxFrameSize: MaxFrameSize,
        private val frameEnqueuer: FrameEnqueuer,
        private val transactionResultDispatcher: TransactionResultDispatcher
) : DatecsCommand {

    override fun execute(): Boolean {
        // If parsing throws, both values keep DatecesCommandFactory.empty and are still passed to
        // verifyHmac below. A reader with no shared secret set therefore reaches the verification
        // step, not an early exit.
        var randomNumber = DatecesCommandFactory.empty
        var hmac = DatecesCommandFactory.empty
        try {
            val sharedSecretChallengeResponse = parseSharedSecretChallengeResponse(frame)
            randomNumber = sharedSecretChallengeResponse.randomNumber
            hmac = sharedSecretChallengeResponse.hmac

        } catch (e: Exception) {
            Logger.log(LogLevel.Debug, "This exception is handled. Card reader has not been configured with a shared secret")
        }

        try {

            // Util.hexToBytes and verifyHmac both run inside the inner try. A malformed sharedSecret,
            // or any exception during verification, lands in the inner catch. That path sends the
            // tampered-reader result and returns false.
            val authenticated = try {
                Crypto.verifyHmac(ourRandomNumber.value, randomNumber, hmac, Util.hexToBytes(device.sharedSecret))
            } catch (e: Exception) {
                Logger.info("Unable to authenticate card reader. We will now ignore the card reader")
                sendTransactionResult(TransactionResultFactory.tamperedCardReader())
                return false
            }
            if (authenticated) {
                Logger.info("Card reader authenticated.")
                // The stored result is delivered before the flag is cleared and the log-info
                // request is queued. The command's return value is whatever the enqueue call
                // reports.
                sendTransactionResult(storedTransactionResult.value)
                challengeSent.value = false
                return frameEnqueuer.enqueue(OnlyCodeFrameGenerator(FrameCode.GetLogInfoRequest, maxFrameSize))
            } else {
                Logger.info("Card reader failed to authenticate it self properly. We will now ignore the card reader")
                // A failed HMAC still sends a result, the tampered-reader one. challengeSent stays
                // set and nothing further is enqueued.
                sendTransactionResult(TransactionResultFactory.tamperedCardReader())
                return false
            }
        } catch (e: Exception) {
            Logger.info("Unable to authenticate card reader. We will now ignore the card reader")
            return false
        }
    }

    /**
     * A recovered transaction goes straight to the event handler with the device, and the
     * recovered flag is reset so later results go through the dispatcher. Every other result goes
     * only to the dispatcher.
     */
    private fun sendTransactionResult(transactionResult: TransactionResult) {
        if (recovered.value) {
            eventHandler.transactionResultReady(transactionResult, device)
            recovered.value = false
            return
        }
        transactionResultDispatcher.dispatch(transactionResult)
    }

    /**
     * Each field is a binary length prefix followed by that many bytes. The prefix widths come
     * from Mx_INFO_LENGTH and Zx_INFO_LENGTH. For example, a first prefix that reads 16 takes the
     * next 16 bytes as the random number, and the next prefix gives the HMAC length. The values
     * map is built but never filled or returned.
     */
    internal fun parseSharedSecretChallengeResponse(frame: Frame): SharedSecretChallengeResponse {
        val values = HashMap<ParsingRule, ByteArray?>()
        val data = frame.getData()
        val inputStream = ByteArrayInputStream(data)

        val randomNumberSize = Util.binaryToInt(Util.readBytes(inputStream, ParsingRule.Mx_INFO_LENGTH.length))
        val randomNumber = Util.readBytes(inputStream, randomNumberSize)

        val hmacSize = Util.binaryToInt(Util.readBytes(inputStream, ParsingRule.Zx_INFO_LENGTH.length))
        val hmac = Util.readBytes(inputStream, hmacSize)

        return SharedSecretChallengeResponse(randomNumber, hmac)
    }

    /**
     * Because this is a data class, its generated equals and hashCode compare the two arrays by
     * reference, not by content.
     */
    data class SharedSecretChallengeResponse(val randomNumber: ByteArray, val hmac: ByteArray)
}
