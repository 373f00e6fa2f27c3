/*
 * Runs a background loop that reads raw bytes from the data sender and passes them to the EFT
 * protocol processor. start sets the shared keepReading flag and launches the loop on the injected
 * scope. Each readAction pass does one of three things: it waits a second while neither connected
 * nor connecting, hands over whatever bytes were read, or waits 300 ms after an empty read. An
 * IOException resets the processor, clears the transaction-in-progress state, reports a reader
 * error and clears the flag, which ends the loop. stop also clears the flag, so the loop exits
 * after its current pass.
 */
package com.braberix.api.application

import com.braberix.api.EftProtocolProcessor
import com.braberix.api.domain.ConnectionStatusHandler
import com.braberix.api.domain.DataSender
import com.braberix.api.domain.TransactionStatusHandler
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.LogLevel
import com.braberix.api.shared.Logger
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ReadDataFromDatecsService(
    private val eventHandler: EventHandler,
    private val dataSender: DataSender,
    private val processor: EftProtocolProcessor,
    private val transactionStatusHandler: TransactionStatusHandler,
    private var connectionStatusHandler: ConnectionStatusHandler,
    private val coroutineScope: CoroutineScope
) {

    /**
     * Shared between the callers of start/stop and the reading coroutine; isWorking reports it.
     */
    @Volatile
    internal var keepReading: AtomicBoolean = AtomicBoolean(false)

    private fun processInput(bytes: ByteArray, length: Int) {
        processor.processRawData(bytes, length)
    }

    private suspend fun readerThread() {
        while (keepReading.get()) {
            readAction()
        }
    }

    private fun resetEFT() {
        processor.resetState()
        transactionStatusHandler.setTransactionInProgress(false)
    }

    fun isWorking(): Boolean {
        return keepReading.get()
    }

    internal suspend fun readAction() {
        // A new buffer is made on each pass, and only the first `read` bytes are handed on: a read
        // of 12 passes bytes 0 to 11.
        val buffer = ByteArray(1024)
        try {
            if (!connectionStatusHandler.isConnected() && !connectionStatusHandler.isConnecting()) {
                Logger.log(LogLevel.Debug, "Invalid socket")
                delay(LONG_WAIT)
            } else {
                val read = dataSender.read(buffer)

                if (read > 0) {
                    processInput(buffer, read)
                } else {
                    // A read of zero or less backs off for 300 ms so the loop does not spin.
                    delay(SHORT_WAIT)
                }
            }
        } catch (e: IOException) {
            Logger.log(LogLevel.Debug, "Unable to read from socket. Will disconnect from device")
            resetEFT()
            eventHandler.errorOnDatecsReader()
            keepReading.set(false)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Logger.full("Butterflies in the Datecs reader: ${e.message}")
        }
    }

    fun start() {
        keepReading.set(true)

        coroutineScope.launch {
            readerThread()
        }
    }

    fun stop() {
        keepReading.set(false)
    }

    companion object {
        internal val LONG_WAIT = 1000.milliseconds
        internal val SHORT_WAIT = 300.milliseconds
    }
}
