/*
 * Sends an operation to a Datecs reader by connecting through DatecsConnectionManager, checking
 * that the active connection provider reports connected, and handing the operation to the reader
 * connection's operation enqueuer. Every failed step logs and throws
 * DeviceIsNotConnectedVerification with a message naming that step, so a normal return means the
 * operation was queued.
 */
package com.braberix.api.application.operationsender

import com.braberix.api.application.DataFromDatecsReader
import com.braberix.api.infraestructure.DatecsConnectionManager
import com.braberix.api.shared.Device
import com.braberix.api.shared.Logger
import com.braberix.api.shared.operations.BaseOperation
import com.braberix.api.shared.synceventhandling.VerificationException

class DatecsOperationSender(private val datecsConnectionManager: DatecsConnectionManager) : OperationSender {

    @Throws(VerificationException.DeviceIsNotConnectedVerification::class)
    override fun sendToDevice(device: Device, operation: BaseOperation) {
        // A false result from connect is reported with the unsupported-connection message.
        if (!datecsConnectionManager.connect(device)) {
            Logger.info(UNSUP_CON_METH)
            throw VerificationException.DeviceIsNotConnectedVerification(UNSUP_CON_METH)
        }
        val connectionProvider = datecsConnectionManager.activeConnectionProvider
        // A missing provider fails, and so does a missing or false status, because `?.` yields
        // null and only an explicit true passes.
        if (connectionProvider == null || connectionProvider.connectionStatusHandler?.isConnected() != true) {
            Logger.info("Connection is not connected")
            throw VerificationException.DeviceIsNotConnectedVerification("Connection is not connected")
        }
        val connection = datecsConnectionManager.activeConnectionProvider?.connection as DataFromDatecsReader?
            ?: run {
                Logger.info("Connection is null")
                throw VerificationException.DeviceIsNotConnectedVerification("Connection is null")
            }

        // A refused enqueue is the last failure point, since nothing is written to the device
        // directly here.
        if (!connection.operationEnqueuer.enqueue(operation)) {
            Logger.info("Failed to enqueue operation")
            throw VerificationException.DeviceIsNotConnectedVerification("Failed to enqueue operation")
        }
    }

    companion object {
        const val UNSUP_CON_METH = "Unable to send to device. Unsupported connection method."
    }
}
