/*
 * Queues an operation for the Pax terminal after four checks that run in a fixed order: connection
 * status, PaymentEngine's authorised-and-updated test for the operation, whether a transaction is
 * already in progress, and finally the enqueue itself. The first failing check logs and throws, so
 * later checks never run; for example, a disconnected device fails before authorisation is
 * consulted. The first three checks throw DeviceIsNotConnectedVerification with their own message,
 * while an enqueue refusal throws DeviceIsBusyVerification.
 */
package com.braberix.api.application.operationsender

import com.braberix.api.application.operationenqueuer.AndroidOperationEnqueuer
import com.braberix.api.domain.ConnectionStatusHandler
import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.PaymentEngine
import com.braberix.api.shared.Device
import com.braberix.api.shared.Logger
import com.braberix.api.shared.operations.BaseOperation
import com.braberix.api.shared.synceventhandling.VerificationException

/**
 * It enqueues operation if operation has been authorised and updated
 * and if device is available and connected
 */
class PaxOperationSender(
    private val connectionStatusHandler: ConnectionStatusHandler,
    private val paymentEngine: PaymentEngine,
    private val androidOperationEnqueuer: AndroidOperationEnqueuer
) : OperationSender {

    /**
     * Busy means the shared InstancesManager transaction data still holds a current operation, and
     * null means idle.
     */
    private fun deviceIsBusy(): Boolean {
        val currentOperation = InstancesManager.transactionData.currentOperation
        return currentOperation != null
    }

    /**
     * Sends [operation] to given [device]
     */
    @Throws(VerificationException::class)
    override fun sendToDevice(device: Device, operation: BaseOperation) {
        if (!connectionStatusHandler.isConnected()) {
            Logger.info("Connection is not connected")
            throw VerificationException.DeviceIsNotConnectedVerification("Connection is not connected")
        }
        if (!paymentEngine.isAuthorisedAndUpdated(operation)) {
            Logger.info("Operation is not authorised and updated")
            throw VerificationException.DeviceIsNotConnectedVerification("Operation is not authorised and updated")
        }
        // This runs after authorisation, so a busy device still reports an unauthorised operation
        // first.
        if (deviceIsBusy()) {
            Logger.info("Device is busy")
            throw VerificationException.DeviceIsNotConnectedVerification("Device is busy")
        }
        if (!androidOperationEnqueuer.enqueue(operation)) {
            Logger.info("Failed to enqueue operation")
            throw VerificationException.DeviceIsBusyVerification
        }
    }

    companion object {
        const val UNSUP_CON_METH = "Unable to send to device. Unsupported connection method."
    }
}
