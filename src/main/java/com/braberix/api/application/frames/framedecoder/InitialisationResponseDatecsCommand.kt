/*
 * Processes the reader's initialisation reply. The parsed fields become a status report for the
 * event handler, and they also set the shared maximum frame size and the pending-transaction flag
 * before a set-log-level request is queued. Both settings are written before the request generator
 * is built, because the generator receives the same maxFrameSize holder.
 */
package com.braberix.api.application.frames.framedecoder

import com.braberix.api.EftCommandParser
import com.braberix.api.application.FrameEnqueuer
import com.braberix.api.application.frames.framegenerator.SetLogLevelRequestFrameGenerator
import com.braberix.api.domain.Frame
import com.braberix.api.domain.MaxFrameSize
import com.braberix.api.domain.TransactionPending
import com.braberix.api.shared.Device
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.Logger
import com.braberix.api.shared.StatusInfo
import com.braberix.api.shared.StatusInfoHelper

class InitialisationResponseDatecsCommand(
    private val frame: Frame,
    private val device: Device,
    private val maxFrameSize: MaxFrameSize,
    private val transactionPending: TransactionPending,
    private val eventHandler: EventHandler,
    private val frameEnqueuer: FrameEnqueuer
) : DatecsCommand {

    override fun execute(): Boolean {
        val parsedInitResponse = EftCommandParser.parseInitialisationResponse(frame)
        Logger.full("InitialisationResponse: $parsedInitResponse")
        val statusInfo: StatusInfo = StatusInfoHelper.createStatusInfoFromMap(parsedInitResponse!!)
        eventHandler.currentTransactionStatus(statusInfo, device)

        val commBufferSize = parsedInitResponse["COMM_BUFFER_SIZE"]

        if (commBufferSize != null && !commBufferSize.isBlank()) {
            // A value such as "4096" sets 4096; a non-numeric value throws NumberFormatException
            // out of execute.
            maxFrameSize.value = Integer.parseInt(commBufferSize)
        } else {
            // An absent or blank size falls back to 2048.
            maxFrameSize.value = 2048
        }

        val pendingTransaction =
            parsedInitResponse["TransactionResultPending"]

        if (pendingTransaction != null && !pendingTransaction.isBlank()) {
            // toBoolean gives true only for "true" in any letter case, so "1" or "yes" yield
            // false.
            transactionPending.value = pendingTransaction.toBoolean()
        } else {
            transactionPending.value = false
        }
        return frameEnqueuer.enqueue(SetLogLevelRequestFrameGenerator(this.maxFrameSize))
    }
}
