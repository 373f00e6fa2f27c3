/*
 * Connection for a Datecs reader that ties the read service, the data sender and the event handler
 * to status changes. A hardware disconnect stops reading and writing, marks the status
 * Disconnected and starts the Bluetooth reconnection thread. close shuts the sender and stops that
 * thread. stopWorking refuses while a transaction runs unless forced, and isBusy reports that same
 * transaction state.
 */
package com.braberix.api.application

import com.braberix.api.application.operationenqueuer.DatecsOperationEnqueuer
import com.braberix.api.domain.ConnectionStatusHandler
import com.braberix.api.domain.DataSender
import com.braberix.api.domain.HardwareListener
import com.braberix.api.domain.TransactionStatusHandler
import com.braberix.api.shared.ConnectionStatus
import com.braberix.api.shared.Device
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.InternalEvents
import com.braberix.api.shared.LogLevel
import com.braberix.api.shared.Logger

class DataFromDatecsReader(
        device: Device,
        connectionStatusHandler: ConnectionStatusHandler,
        internal val transactionStatusHandler: TransactionStatusHandler,
        val operationEnqueuer: DatecsOperationEnqueuer,
        internal val eventHandler: EventHandler,
        internal val dataSender: DataSender,
        private val readDataFromDatecsService: ReadDataFromDatecsService
) : Connection(device, connectionStatusHandler), HardwareListener, InternalEvents.ReadingThread {

    /**
     * Runs under this instance's lock, so a close from the reading thread and one from a caller
     * never interleave.
     */
    @Synchronized
    override fun close(force: Boolean): Boolean {
        // The sender is closed and reconnection stopped only when connected or forced.
        if (connectionStatusHandler.isConnected() || force) {
            dataSender.close()
            eventHandler.stopBluetoothReconnectionThread()
        }
        // The status moves to Disconnected only from Disconnecting or when forced, and never when
        // it is already Disconnected.
        if (!connectionStatusHandler.isDisconnected() && (connectionStatusHandler.isDisconnecting() || force)) {
            connectionStatusHandler.updateConnectionStatus(ConnectionStatus.Disconnected)
            Logger.log(LogLevel.Debug, "Disconnected")
        }
        return true
    }

    override fun finishReadingThread(force: Boolean) {
        close(force)
    }

    override fun isBusy(): Boolean {
        return transactionStatusHandler.isTransactionInProgress()
    }

    override fun onDisconnect() {
        this.stopWorking(true)
        if (!connectionStatusHandler.isDisconnected()) {
            connectionStatusHandler.updateConnectionStatus(ConnectionStatus.Disconnected)
        }
        // Reconnection starts only after the status already reads Disconnected.
        eventHandler.startBluetoothReconnectionThread()
    }

    override fun startReadingThread() {
        if (!readDataFromDatecsService.isWorking()) readDataFromDatecsService.start()
    }

    override fun stopReadingThread() {
        if (readDataFromDatecsService.isWorking()) {
            readDataFromDatecsService.stop()
            // The close is not forced, so it acts only if the connection is still connected or
            // disconnecting.
            close(false)
        }
    }

    override fun stopWorking(forced: Boolean): Boolean {
        // A non-forced stop during a transaction returns false, which makes
        // ConnectionManager.disconnect leave the connection open.
        if (transactionStatusHandler.isTransactionInProgress() && !forced) {
            return false
        }
        super.stopWorking(forced)
        stopReadingThread()
        eventHandler.stopWritingThread()
        return true
    }

    companion object {
        private const val LONG_WAIT = 1000
        private const val RECONNECTION_WAIT = 1000
        private const val SHORT_WAIT = 300
    }
}
