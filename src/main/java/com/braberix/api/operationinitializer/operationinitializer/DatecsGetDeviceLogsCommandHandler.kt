/*
 * Asks the command's device for its logs by sending a GetLogsOperation through OperationSender,
 * with no verification or analytics beforehand.
 */
package com.braberix.api.operationinitializer.operationinitializer

import com.braberix.api.application.operationsender.OperationSender
import com.braberix.api.operationinitializer.commands.DatecsGetDeviceLogsCommand
import com.braberix.api.shared.OperationStartResult
import com.braberix.api.shared.operations.GetLogsOperation
import com.braberix.api.shared.synceventhandling.SyncCommandHandler
import com.braberix.api.shared.synceventhandling.VerificationException

internal class DatecsGetDeviceLogsCommandHandler(
    private val operationSender: OperationSender
) : SyncCommandHandler<DatecsGetDeviceLogsCommand> {
    @Throws(VerificationException::class)
    override fun invoke(eventPayload: DatecsGetDeviceLogsCommand): OperationStartResult {
        operationSender.sendToDevice(eventPayload.device, GetLogsOperation())
        // Success only reflects that sendToDevice returned; the logs themselves are not part of
        // this result, and no reference is given.
        return OperationStartResult(true, "", "")
    }
}
