/*
 * Runs one coroutine loop that moves frames between two queues and the data link: incoming events
 * go to a handler chosen by event type, and outgoing frames are encapsulated and sent one at a
 * time. Sending is gated by waitingForAnswer, which is set when a frame goes out and cleared by
 * the positive-ack handler, so only one frame is in flight. The handlers share attempts,
 * preparedFrame and lastWrittenPackage with this class, so resends and replies work on the same
 * state. An IOException ends the loop and empties both queues.
 */
package com.braberix.api.application

import com.braberix.api.application.framehandler.AckReceivedHandler
import com.braberix.api.application.framehandler.BadFrameReceivedHandler
import com.braberix.api.application.framehandler.FrameReceivedHandler
import com.braberix.api.application.framehandler.ResendLostFrameHandler
import com.braberix.api.domain.DataSender
import com.braberix.api.domain.EftEvent
import com.braberix.api.domain.ExtendedFrame
import com.braberix.api.domain.Frame
import com.braberix.api.domain.FrameHandler
import com.braberix.api.domain.FrameSender
import com.braberix.api.domain.TimeoutHandler
import com.braberix.api.domain.TransactionStatusHandler
import com.braberix.api.domain.frame.FrameCode
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.InternalEvents
import com.braberix.api.shared.LogLevel
import com.braberix.api.shared.Logger
import com.braberix.api.shared.Util

import java.io.IOException
import java.util.EnumSet
import java.util.Queue
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.milliseconds

/**
 * Implements Frame transmission procotol
 */
class QueuesReader(
    private val dataSender: DataSender,
    private val transactionStatusHandler: TransactionStatusHandler,
    private val framesToBeSent: Queue<ExtendedFrame>,
    private val frameToBeProcessed: Queue<ExtendedFrame>,
    private val datecesCommandFactory: DatecesCommandFactory,
    private val eventHandler: EventHandler,
    private val timeoutHandler: TimeoutHandler,
    private val coroutineScope: CoroutineScope) : InternalEvents.WritingThread {

    /**
     * True while a sent frame awaits acknowledgement; no further frame is sent until the ack
     * handler clears it.
     */
    internal val waitingForAnswer = AtomicBoolean(false)
    internal var attempts = AtomicInteger(0)
    /**
     * Encapsulated bytes of the last frame sent, handed to ResendLostFrameHandler when a negative
     * ack arrives.
     */
    internal var lastWrittenPackage = Util.empty
    internal var preparedFrame = AtomicReference<ExtendedFrame?>(null)
    internal val frameSender = FrameSender(dataSender, timeoutHandler)
    @Volatile
    internal var keepWriting = AtomicBoolean(false)
    @Volatile
    private var writerJob: Job? = null

    internal suspend fun processDataFromQueues() {
        // State is cleared on each start so a restarted loop does not reuse bytes or a prepared
        // frame from a previous run.
        lastWrittenPackage = Util.empty
        preparedFrame.set(null)
        while (keepWriting.get()) {
            processFrame()
        }
        Logger.full("Postman thread stopped")
    }

    internal suspend fun processFrame() {
        try {
            when {
                // Received events are checked before sending, so an ack is handled before the next
                // outgoing frame is considered.
                !frameToBeProcessed.isEmpty() -> frameToBeProcessed.poll()?.let { processReceivedFrame(it).handle() }
                !waitingForAnswer.get() && !framesToBeSent.isEmpty() -> {
                    val frame = framesToBeSent.poll()
                    // The flag is set before the write, so the next iteration will not send a
                    // second frame while this one is unanswered.
                    waitingForAnswer.set(true)
                    lastWrittenPackage = Frame.encapsulate(frame.frame)
                    frameSender.sendPendingFrame(frame!!, lastWrittenPackage)
                }
                else -> delay(IDLE_POLL_DELAY)
            }
        } catch (ioException: IOException) {
            // An I/O failure stops the loop; any other exception is only logged and the loop
            // carries on.
            resetDueToIoException()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Logger.full("Butterflies in the EftPostman: ${e.message}")
        }
    }

    @Throws(IOException::class)
    fun processReceivedFrame(currentFrame: ExtendedFrame): FrameHandler {
        // The handler is built fresh for each event, with the current shared state passed in; the
        // caller runs it through handle().
        val frameHandler: FrameHandler = when (currentFrame.type) {
            EftEvent.Type.FRAME_RECEIVED -> FrameReceivedHandler(
                currentFrame,
                preparedFrame,
                dataSender,
                timeoutHandler,
                datecesCommandFactory,
                eventHandler
            )
            EftEvent.Type.FAULTY_FRAME_RECEIVED -> BadFrameReceivedHandler(dataSender)
            EftEvent.Type.POSITIVE_ACK_RECEIVED -> AckReceivedHandler(
                timeoutHandler,
                waitingForAnswer,
                attempts
            )
            EftEvent.Type.NEGATIVE_ACK_RECEIVED -> ResendLostFrameHandler(
                dataSender,
                timeoutHandler,
                attempts,
                lastWrittenPackage
            )
            else -> {
                // Any other event type ends the session: the thrown IOException reaches
                // processFrame, which calls resetDueToIoException.
                Logger.log(LogLevel.Debug, "End of session")
                throw IOException("Handle will be broken")
            }
        }
        return frameHandler
    }

    fun resetDueToIoException() {
        Logger.full("Unable to write to socket.")
        // Queues and flags are reset and the error is reported before the loop flag is cleared, so
        // the loop ends only after the reset.
        resetWritingThread()
        eventHandler.errorOnQueueReader()
        keepWriting.set(false)
    }

    override fun resetWritingThread() {
        framesToBeSent.clear()
        frameToBeProcessed.clear()
        waitingForAnswer.set(false)
        attempts.set(0)
        transactionStatusHandler.setTransactionInProgress(false)
        lastWrittenPackage = Util.empty
        Logger.log(LogLevel.Debug, "Reset EftPostman")
    }

    override fun startWritingThread() {
        // A call while the loop is already running does nothing, so repeated starts do not launch
        // a second loop here.
        if (keepWriting.compareAndSet(false, true)) {
            val previous = writerJob
            writerJob = coroutineScope.launch {
                previous?.cancelAndJoin()
                processDataFromQueues()
            }
        }
    }

    /**
     * Only the flag is cleared; the loop exits the next time it checks, after the current
     * iteration, which may include a 300 ms idle delay.
     */
    override fun stopWritingThread() {
        if (keepWriting.get()) keepWriting.set(false)
    }

    companion object {
        /**
         * Pause between polls when there is nothing to receive or send, or a send is still
         * awaiting its answer.
         */
        private val IDLE_POLL_DELAY = 300.milliseconds

        internal val FinancialCodes = EnumSet.of(
            FrameCode.SaleRequest, FrameCode.SaleResponse, FrameCode.RefundRequest,
            FrameCode.RefundResponse, FrameCode.SaleReversalRequest,
            FrameCode.SaleReversalResponse, FrameCode.RefundReversalRequest,
            FrameCode.RefundReversalResponse, FrameCode.ConnectRequest, FrameCode.ConnectResponse,
            FrameCode.SendRequest, FrameCode.SendResponse, FrameCode.ReceiveRequest,
            FrameCode.ReceiveResponse, FrameCode.DisconnectRequest,
            FrameCode.DisconnectResponse, FrameCode.CardTokenizationRequest,
            FrameCode.CardTokenizationResponse
        )

        /**
         * Every FrameCode not listed in FinancialCodes counts as a command code, so a new
         * FrameCode falls here unless it is added above.
         */
        internal val commandCodes = EnumSet.complementOf(FinancialCodes)

    }
}
