/*
 * Tests the card reader's framing and dispatch layers. Frames built with Frame.prepare and
 * Frame.encapsulate are fed in seven-byte slices to an EftProtocolProcessor, whose callback
 * records each event type with its frame, and the tests check what it reports for split,
 * multipart, corrupt and unknown frames. Decoded frames then go to DatecesCommandFactory, and the
 * tests watch EventHandler delegates for the transaction result or status that follows. The last
 * two tests cover ConnectionManager refusing a disconnect during a transaction, and the byte
 * layout of a financial request built by EftCommandParser. JUnit creates a new instance for each
 * test, so the event list starts empty every time.
 */
package com.braberix.api

import com.braberix.api.application.Connection
import com.braberix.api.application.ConnectionManager
import com.braberix.api.application.DatecesCommandFactory
import com.braberix.api.application.FrameEnqueuer
import com.braberix.api.application.TransactionResultDispatcher
import com.braberix.api.application.connectionprovider.ConnectionProvider
import com.braberix.api.application.frames.framegenerator.FrameGenerator
import com.braberix.api.domain.ChallengeSent
import com.braberix.api.domain.ConnectionStatusHandler
import com.braberix.api.domain.EftEvent
import com.braberix.api.domain.ForceSSChallengue
import com.braberix.api.domain.Frame
import com.braberix.api.domain.MaxFrameSize
import com.braberix.api.domain.RecoveredTransaction
import com.braberix.api.domain.SharedSecretRandomNumber
import com.braberix.api.domain.StateMachine
import com.braberix.api.domain.StoredTransactionResult
import com.braberix.api.domain.TransactionPending
import com.braberix.api.domain.TransactionStatusHandler
import com.braberix.api.domain.frame.FrameCode
import com.braberix.api.domain.frame.FrameStatus
import com.braberix.api.domain.frame.FrameType
import com.braberix.api.shared.Currency
import com.braberix.api.shared.Device
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.FinancialStatus
import com.braberix.api.shared.HardwareStatus
import com.braberix.api.shared.Events
import com.braberix.api.shared.StatusInfo
import com.braberix.api.shared.TransactionResult
import com.braberix.api.shared.operations.SaleReversalOperation
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.math.BigInteger
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** The Datecs reader link: frames written by the host side are read back whole, and a received frame reaches its decoder. */
@RunWith(RobolectricTestRunner::class)
class DatecsFrameProtocolTest {
    /**
     * Every callback from the processor, in arrival order; tests compare the sequence of types or
     * take the frames out through received().
     */
    private val events = mutableListOf<Pair<EftEvent.Type, Frame?>>()
    /**
     * Built once per test instance with UTF-8 for text fields; it must keep partial input between
     * processRawData calls, which read() relies on.
     */
    private val processor = EftProtocolProcessor(object : EftEvent {
        override fun onEftEvent(type: EftEvent.Type, frame: Frame?) {
            events.add(type to frame)
        }
    }, Charsets.UTF_8)

    // payload bytes 0..31 repeat, so DLE, ETX and ETB turn up inside the data
    private val payload = ByteArray(300) { (it % 32).toByte() }

    /**
     * Builds the byte stream the host would send: Frame.prepare splits the frame by chunkSize,
     * encapsulate wraps each part, and the wrapped parts are joined in order. For the 300-byte
     * payload, 1024 gives one part and 128 gives the three parts the multipart test expects.
     */
    private fun wire(frame: Frame, chunkSize: Int): ByteArray =
        Frame.prepare(frame, chunkSize).map { Frame.encapsulate(it) }.reduce { a, b -> a + b }

    /** Hands the bytes over in small reads, as the reader socket does. */
    private fun read(bytes: ByteArray) {
        // Slices of seven bytes cut across frame boundaries, escape pairs and trailers, so the
        // processor has to carry its state from one call to the next.
        bytes.toList().chunked(7).forEach { processor.processRawData(it.toByteArray(), it.size) }
    }

    /**
     * Fails the test on any ack, fault or session event, and otherwise returns the frames in the
     * order they were received.
     */
    private fun received() = events.map { (type, frame) -> assertEquals(EftEvent.Type.FRAME_RECEIVED, type); frame!! }

    @Test
    fun singleFrameSurvivesEscapingAndSplitReads() {
        // Chunk size 1024 keeps the payload in one part, which separates escaping and split reads
        // from multipart handling.
        read(wire(Frame(FrameCode.SaleResponse, payload, FrameStatus.EFT_SUCCESS, FrameType.SingleFrame), 1024))

        val frame = received().single()
        assertEquals(FrameCode.SaleResponse, frame.code)
        assertEquals(FrameStatus.EFT_SUCCESS, frame.status)
        assertArrayEquals(payload, frame.getData())
        assertTrue("announced length matches the data", frame.validateLength())
    }

    @Test
    fun multipartPartsAddUpToTheAnnouncedLength() {
        // At chunk size 128 the same payload is split, and each part arrives as its own
        // FRAME_RECEIVED event; the processor does not join them.
        read(wire(Frame(FrameCode.SaleResponse, payload, FrameStatus.EFT_SUCCESS, FrameType.SingleFrame), 128))

        val parts = received()
        assertEquals(3, parts.size)
        // Every part except the last is flagged multipart, which tells the receiver that more data
        // follows.
        assertEquals(listOf(true, true, false), parts.map { it.isMultipart() })
        // gathered the way the frame handler does: later parts appended to the head
        val head = parts.first()
        parts.drop(1).forEach { head.appendData(it.getData()) }
        assertArrayEquals(payload, head.getData())
        // The head's announced length covers the whole payload and matches only after all the
        // parts are appended.
        assertTrue(head.validateLength())
    }

    @Test
    fun controlBytesJunkAndBadChecksumsAreReported() {
        val good = wire(Frame(FrameCode.CommandResponse, byteArrayOf(1, 2, 3), FrameStatus.EFT_SUCCESS, FrameType.SingleFrame), 256)
        // Only the final byte changes, so the frame keeps its shape up to its end but must be
        // reported as faulty rather than delivered.
        val corrupt = good.copyOf().also { it[it.size - 1] = (it[it.size - 1] + 1).toByte() }

        // The two stray bytes produce no event. Each control byte and each frame gives one event
        // in arrival order, and the faulty frame does not stop the good frame after it from being
        // read.
        read(byteArrayOf(0x41, 0x42) + Frame.POSITIVE_ACK + corrupt + Frame.NEGATIVE_ACK + good + Frame.SESSION_END)

        assertEquals(
            listOf(
                EftEvent.Type.POSITIVE_ACK_RECEIVED, EftEvent.Type.FAULTY_FRAME_RECEIVED, EftEvent.Type.NEGATIVE_ACK_RECEIVED,
                EftEvent.Type.FRAME_RECEIVED, EftEvent.Type.END_OF_SESSION_RECEIVED
            ),
            events.map { it.first }
        )
        // Index 3 is the good frame, which follows the ack, the faulty frame and the negative ack.
        assertArrayEquals(byteArrayOf(1, 2, 3), events[3].second!!.getData())
    }

    @Test
    fun frameWithUnknownCodeIsDroppedAndTheNextFrameRead() {
        // Encoding a frame with the Unknown code succeeds, because the wire bytes exist before the
        // assertion; only decoding it throws.
        val unknown = wire(Frame(FrameCode.Unknown, byteArrayOf(1, 2, 3), FrameStatus.Unknown, FrameType.SingleFrame), 256)
        // The whole stream goes in one call, so the exception can only come from this frame.
        assertThrows(IllegalArgumentException::class.java) { processor.processRawData(unknown, unknown.size) }

        // The same processor then reads a good frame, which shows that the throw left no half-read
        // state to swallow or corrupt the next frame.
        read(wire(Frame(FrameCode.CommandResponse, byteArrayOf(4, 5), FrameStatus.EFT_SUCCESS, FrameType.SingleFrame), 256))

        assertArrayEquals(byteArrayOf(4, 5), received().single().getData())
    }

    @Test
    fun unreadableFinancialResponseStillEndsTheTransaction() {
        // The result comes back through the event handler, and poll waits up to five seconds for
        // it.
        val results = LinkedBlockingQueue<TransactionResult>()
        val delegate = object : Events.EndOfTransaction {
            override fun endOfTransaction(result: TransactionResult, device: Device) {
                results.add(result)
            }
        }
        val device = Device()
        // EventHandler is a shared singleton, so the delegate registered below is removed in
        // finally to keep it out of other tests.
        val eventHandler = EventHandler.getInstance()
        // ChallengeSent starts as true so that the test can see it cleared when the transaction
        // ends.
        val stateMachine = StateMachine(
            ChallengeSent(true), ForceSSChallengue(false), MaxFrameSize(1024), RecoveredTransaction(false),
            SharedSecretRandomNumber(), StoredTransactionResult(TransactionResult()), TransactionPending(false),
            TransactionStatusHandler()
        )
        // The enqueuer accepts every frame without sending anything, so only decoding and result
        // dispatch run.
        val factory = DatecesCommandFactory(
            device, stateMachine, object : FrameEnqueuer {
                override fun enqueue(frameGenerator: FrameGenerator) = true
            }, TransactionResultDispatcher(device, eventHandler), eventHandler, Charsets.UTF_8
        )
        eventHandler.registerEventsDelegate(delegate)
        try {
            // status, amount, id, two empty receipts, then a detail block whose total does not parse
            val xml = "<EftDetail><TotalAmount>12.50</TotalAmount></EftDetail>".toByteArray()
            // Traced: status byte 0, the twelve-digit amount, an id length of 1 followed by T,
            // four zero bytes for the two empty receipts' lengths, a high length byte of 0 and a
            // low length byte for the XML of about fifty bytes, then the XML itself.
            val data = byteArrayOf(0) + "000000001250".toByteArray() + byteArrayOf(1, 'T'.code.toByte()) + ByteArray(4) +
                byteArrayOf(0, xml.size.toByte()) + xml
            // true means a decoder exists for this code; it does not mean the response parsed.
            assertTrue(factory.executeDatecsCommandFromFrame(Frame(FrameCode.FinancialInitialisationResponse, data)))

            // The unparsable detail still yields one result, marked FAILED, so the transaction
            // does not stay open.
            assertEquals(FinancialStatus.FAILED, results.poll(5, TimeUnit.SECONDS)!!.finStatus)
            // Ending the transaction also clears the challenge flag that was set at construction.
            assertFalse(stateMachine.challengeSent.value)
        } finally {
            eventHandler.unregisterEventsDelegate(delegate)
        }
    }

    @Test
    fun readerStatusEventReachesTheDelegate() {
        val statuses = LinkedBlockingQueue<StatusInfo>()
        val delegate = object : Events.CurrentTransactionStatus {
            override fun currentTransactionStatus(info: StatusInfo, device: Device) {
                statuses.add(info)
            }
        }
        val device = Device()
        val eventHandler = EventHandler.getInstance()
        // Cancel starts as allowed, so the event's CancelAllowed of false must visibly change it.
        val transactionStatusHandler = TransactionStatusHandler().apply { isCancelAllowed = true }
        val stateMachine = StateMachine(
            ChallengeSent(false), ForceSSChallengue(false), MaxFrameSize(1024), RecoveredTransaction(false),
            SharedSecretRandomNumber(), StoredTransactionResult(TransactionResult()), TransactionPending(false),
            transactionStatusHandler
        )
        val frameEnqueuer = object : FrameEnqueuer {
            override fun enqueue(frameGenerator: FrameGenerator) = true
        }
        val factory = DatecesCommandFactory(
            device, stateMachine, frameEnqueuer, TransactionResultDispatcher(device, eventHandler), eventHandler, Charsets.UTF_8
        )
        eventHandler.registerEventsDelegate(delegate)
        try {
            // an event info frame whose detail block carries the reader's message
            val xml = "<EventInfo><StatusMessage>Insert card</StatusMessage><CancelAllowed>false</CancelAllowed></EventInfo>".toByteArray()
            // A two-byte big-endian length, then the XML: shr 8 gives the high byte, and toByte
            // keeps the low eight bits.
            val data = byteArrayOf((xml.size shr 8).toByte(), xml.size.toByte()) + xml
            // The event frame goes through wire encoding and the processor first, so the decoder
            // gets a frame as it would arrive from the reader.
            read(wire(Frame(FrameCode.EventInfoResponse, data, FrameStatus.EFT_WAITING_CARD, FrameType.SingleFrame), 256))

            assertTrue(factory.executeDatecsCommandFromFrame(received().single()))
            val info = statuses.poll(5, TimeUnit.SECONDS)!!
            // The XML carries no status, so WaitingForCard comes from the frame's EFT_WAITING_CARD
            // status; the message comes from the XML.
            assertEquals(StatusInfo.Status.WaitingForCard, info.status)
            assertEquals("Insert card", info.message)
            assertFalse("cancel permission follows the event", transactionStatusHandler.isCancelAllowed)
            // a code the host never answers has no decoder
            assertFalse(factory.executeDatecsCommandFromFrame(Frame(FrameCode.ConnectResponse, ByteArray(0))))
        } finally {
            eventHandler.unregisterEventsDelegate(delegate)
        }
    }

    @Test
    fun disconnectKeepsTheConnectionWhileATransactionIsInProgress() {
        val device = Device()
        val transaction = TransactionStatusHandler().apply { isTransactionInProgress = true }
        // Records whether the manager reached close(); the disconnect is expected to stop before
        // it gets there.
        var closed = false
        // as the reader's connection does: a stop during a transaction is refused unless forced
        val reader = object : Connection(device, ConnectionStatusHandler(device, EventHandler.getInstance())) {
            override fun close(force: Boolean) = true.also { closed = true }
            override fun stopWorking(force: Boolean) = force || !transaction.isTransactionInProgress
            override fun isBusy() = transaction.isTransactionInProgress
        }
        // Hands this reader to the manager as its active connection.
        val provider = object : ConnectionProvider {
            override val connectionStatusHandler = reader.connectionStatusHandler
            override var connection: Connection = reader
        }
        // Only the hooks the manager calls are replaced: initialisation succeeds, reset does
        // nothing, and Bluetooth reports OFF.
        val manager = object : ConnectionManager(Settings(), BraberixCredentials("s3cr3t")) {
            override fun getActiveConnectionProvider() = provider
            override fun initializeConnection(device: Device) = true
            override fun resetConnectionProvider() {}
            override fun getBluetoothStatus() = HardwareStatus.OFF
        }

        // Without force, stopWorking returns false while the transaction is in progress, and
        // disconnect passes that false on without closing the connection.
        assertFalse(manager.disconnect(device))
        assertFalse(closed)
    }

    @Test
    fun financialRequestFieldsGoOutInWireOrder() {
        // A reversal of amount 1250 in EUR with the reference TX-42.
        val request = EftCommandParser.buildTransactionRequest(SaleReversalOperation(BigInteger.valueOf(1250), Currency.EUR, "TX-42"))

        // The first 17 ASCII bytes are the ISO 4217 number for EUR padded to four digits, the
        // amount zero-padded to twelve digits, and then the digit 1.
        assertEquals("0978" + "000000001250" + "1", String(request, 0, 17, Charsets.US_ASCII))
        // A length byte of 5 comes before the five-character reference.
        assertEquals(5, request[17].toInt())
        assertEquals("TX-42", String(request, 18, 5, Charsets.US_ASCII))
        // the XML detail is prefixed with its own two-byte length
        val xmlLength = ((request[23].toInt() and 0xFF) shl 8) or (request[24].toInt() and 0xFF)
        // The XML runs to the end of the request, so nothing follows it.
        assertEquals(request.size - 25, xmlLength)
        assertTrue(String(request, 25, xmlLength, Charsets.UTF_8).startsWith("<?xml"))
    }
}
