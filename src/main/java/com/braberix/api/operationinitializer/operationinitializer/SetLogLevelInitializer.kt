/*
 * Applies a log level both locally and on a device: the shared Logger is switched to the command's
 * level, then a SetLogLevelOperation with the same level is sent to the command's device.
 */
package com.braberix.api.operationinitializer.operationinitializer

import com.braberix.api.application.operationsender.OperationSender
import com.braberix.api.operationinitializer.commands.SetLogLevelCommand
import com.braberix.api.shared.Logger
import com.braberix.api.shared.OperationStartResult
import com.braberix.api.shared.operations.SetLogLevelOperation
import com.braberix.api.shared.synceventhandling.SyncCommandHandler
import com.braberix.api.shared.synceventhandling.VerificationException

class SetLogLevelInitializer(
    private val operationSender: OperationSender
) : SyncCommandHandler<SetLogLevelCommand> {
    @Throws(VerificationException::class)
    override fun invoke(eventPayload: SetLogLevelCommand): OperationStartResult {
        with(eventPayload) {
            // The local level is set first, so it stays changed even if sending to the device
            // fails.
            Logger.logLevel = level

            operationSender.sendToDevice(
                device = device,
                operation = SetLogLevelOperation(level)
            )

            // No transaction is created, so the reference is empty.
            return OperationStartResult(
                operationStarted = true,
                transactionReference = "",
                errorMessage = ""
            )
        }
    }
}
