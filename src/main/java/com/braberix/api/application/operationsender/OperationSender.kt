package com.braberix.api.application.operationsender

import com.braberix.api.shared.Device
import com.braberix.api.shared.operations.BaseOperation
import com.braberix.api.shared.synceventhandling.VerificationException

/**
 * Provides operations for sending data to device
 */
interface OperationSender {
    /**
     * Sends given [BaseOperation] to given [Device]
     */
    @Throws(VerificationException::class)
    fun sendToDevice(device: Device, operation: BaseOperation)
}
