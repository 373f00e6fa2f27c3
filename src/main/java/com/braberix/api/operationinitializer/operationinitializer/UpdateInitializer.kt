/*
 * Starts a device update: invoke tracks an update analytics action and sends a new UpdateOperation
 * to the command's device, then returns success with empty reference fields. No verification runs,
 * so it reports started whenever the send returns.
 */
package com.braberix.api.operationinitializer.operationinitializer

import com.braberix.api.application.operationsender.OperationSender
import com.braberix.api.operationinitializer.commands.UpdateCommand
import com.braberix.api.shared.OperationStartResult
import com.braberix.api.shared.analytics.Analytics
import com.braberix.api.shared.analytics.events.ActionEvent
import com.braberix.api.shared.operations.UpdateOperation
import com.braberix.api.shared.synceventhandling.SyncCommandHandler
import com.braberix.api.shared.synceventhandling.VerificationException

class UpdateInitializer(private val operationSender: OperationSender) : SyncCommandHandler<UpdateCommand> {

    @Throws(VerificationException::class)
    override operator fun invoke(eventPayload: UpdateCommand): OperationStartResult {

        Analytics.track(ActionEvent("update"))
        operationSender.sendToDevice(eventPayload.device, UpdateOperation())
        return OperationStartResult(true, "", "")
    }
}
