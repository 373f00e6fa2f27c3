/*
 * Requests the EMV configuration report from the command's device by sending a
 * GetEMVReportOperation through the injected OperationSender, without any prior checks.
 */
package com.braberix.api.operationinitializer.operationinitializer

import com.braberix.api.application.operationsender.OperationSender
import com.braberix.api.operationinitializer.commands.DatecsGetEmvConfigurationCommand
import com.braberix.api.shared.OperationStartResult
import com.braberix.api.shared.operations.GetEMVReportOperation
import com.braberix.api.shared.synceventhandling.SyncCommandHandler
import com.braberix.api.shared.synceventhandling.VerificationException

internal class DatecsGetEmvConfigurationCommandHandler(
    private val datecsOperationSender: OperationSender
) : SyncCommandHandler<DatecsGetEmvConfigurationCommand> {
    @Throws(VerificationException::class)
    override fun invoke(eventPayload: DatecsGetEmvConfigurationCommand): OperationStartResult {
        datecsOperationSender.sendToDevice(eventPayload.device, GetEMVReportOperation())
        // True only means sendToDevice returned without throwing; the report does not come back in
        // this result.
        return OperationStartResult(true, "", "")
    }
}
