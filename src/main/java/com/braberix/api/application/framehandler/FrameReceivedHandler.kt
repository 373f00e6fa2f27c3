/*
 * Handles a frame that arrived intact. It stops the timer waiting for that kind of response,
 * acknowledges the frame and gathers multipart frames in the shared handlingFrame between calls.
 * When a frame that is not multipart arrives, the gathered frame is length-checked and passed to
 * the command factory. The accumulator is then cleared, whatever the outcome.
 */
package com.braberix.api.application.framehandler

import com.braberix.api.application.DatecesCommandFactory
import com.braberix.api.application.QueuesReader
import com.braberix.api.domain.DataSender
import com.braberix.api.domain.ExtendedFrame
import com.braberix.api.domain.Frame
import com.braberix.api.domain.FrameHandler
import com.braberix.api.domain.TimeoutHandler
import com.braberix.api.domain.TimeoutNames
import com.braberix.api.domain.frame.FrameCode
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.LogLevel
import com.braberix.api.shared.Logger
import java.io.IOException
import java.util.concurrent.atomic.AtomicReference

internal class FrameReceivedHandler(
        private val currentFrame: ExtendedFrame,
        private val handlingFrame: AtomicReference<ExtendedFrame?>,
        private val dataSender: DataSender,
        private val timeoutHandler: TimeoutHandler,
        private val datecesCommandFactory: DatecesCommandFactory,
        private val eventHandler: EventHandler
) : FrameHandler {

    /**
     * A null accumulator starts a new frame from this part. Otherwise this part's data is appended
     * in place and the same object is returned. For example, multipart part A followed by final
     * part B yields one frame holding A's data and then B's.
     */
    internal fun getExtendedFrame(extendedFrame: ExtendedFrame?, currentFrame: ExtendedFrame): ExtendedFrame {
        return when {
            extendedFrame == null -> ExtendedFrame(currentFrame)
            else -> {
                Logger.full("Adding data from partial message")
                extendedFrame.frame.appendData(currentFrame.frame.getData())
                extendedFrame
            }
        }
    }

    @Throws(IOException::class)
    override fun handle() {
        setTimeoutHandler(currentFrame)
        // The ACK is written before any decoding, so the reader gets it even when the gathered
        // frame later fails the length check.
        dataSender.write(Frame.POSITIVE_ACK)
        Logger.log(LogLevel.Debug, "We received a good frame")
        val frame = getExtendedFrame(handlingFrame.get(), currentFrame)
        handlingFrame.set(frame)
        // Only a part that is not multipart triggers execution. Earlier parts just stay in
        // handlingFrame.
        if (!currentFrame.frame.isMultipart()) {
            try {
                if (frame.frame.validateLength()) {
                    datecesCommandFactory.executeDatecsCommandFromFrame(frame.frame)
                } else {
                    Logger.log(LogLevel.Debug, "Lenght was not validated")
                    dataSender.write(Frame.SESSION_END)
                    eventHandler.resetWritingThread()
                }
            } catch (e: Exception) {
                Logger.full("Exception caught when decoding frame " + e.message)
                throw e
            } finally {
                handlingFrame.set(null)
            }
        }
    }

    internal fun setTimeoutHandler(currentFrame: ExtendedFrame) {
        val frame = currentFrame.frame
        // Each part's own code is checked, in order. A code present in both commandCodes and
        // financialCodes therefore cancels only the COMMAND timer.
        when {
            FrameCode.InitialisationResponse === frame.code -> timeoutHandler.cancelTimer(TimeoutNames.INITIALISATION)
            QueuesReader.commandCodes.contains(frame.code) -> timeoutHandler.cancelTimer(TimeoutNames.COMMAND)
            QueuesReader.FinancialCodes.contains(frame.code) -> timeoutHandler.cancelTimer(TimeoutNames.FINANCIAL)
            else -> Logger.log(LogLevel.Debug, "We just received a strange frame")
        }
    }
}
