/*
 * Records a delete_device_config action in analytics, then sends a parameterless
 * DeleteDeviceConfigOperation to the command's device through OperationSender.
 */
package com.braberix.api.operationinitializer.operationinitializer

import com.braberix.api.application.operationsender.OperationSender
import com.braberix.api.operationinitializer.commands.DeleteDeviceConfigCommand
import com.braberix.api.shared.OperationStartResult
import com.braberix.api.shared.analytics.Analytics
import com.braberix.api.shared.analytics.events.ActionEvent
import com.braberix.api.shared.operations.DeleteDeviceConfigOperation
import com.braberix.api.shared.synceventhandling.SyncCommandHandler
import com.braberix.api.shared.synceventhandling.VerificationException

class DeleteDeviceConfigInitializer(
    private val operationSender: OperationSender
) : SyncCommandHandler<DeleteDeviceConfigCommand> {
    @Throws(VerificationException::class)
    override fun invoke(eventPayload: DeleteDeviceConfigCommand): OperationStartResult {
        Analytics.track(ActionEvent("delete_device_config"))
        // Tracking comes first, so the action is recorded even if sending then throws.
        operationSender.sendToDevice(eventPayload.device, DeleteDeviceConfigOperation())
        // True means sendToDevice returned without throwing; there is no transaction reference to
        // return, so both strings are empty.
        return OperationStartResult(true, "", "")
    }
}
