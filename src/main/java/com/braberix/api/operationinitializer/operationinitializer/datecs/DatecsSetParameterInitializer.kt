/*
 * Handles a set-parameter command for Datecs terminals by wrapping the command's parameter and
 * value in an operation and sending it to the command's device.
 */
package com.braberix.api.operationinitializer.operationinitializer.datecs

import com.braberix.api.application.operationsender.OperationSender
import com.braberix.api.operationinitializer.commands.SetParameterCommand
import com.braberix.api.shared.OperationStartResult
import com.braberix.api.shared.operations.SetParameterOperation
import com.braberix.api.shared.synceventhandling.SyncCommandHandler

class DatecsSetParameterInitializer(
    private val genericOperationSender: OperationSender
) : SyncCommandHandler<SetParameterCommand> {


  override fun invoke(eventPayload: SetParameterCommand): OperationStartResult {

    genericOperationSender.sendToDevice(
        eventPayload.device,
        SetParameterOperation(eventPayload.param, eventPayload.value)
    )

    // Success is returned without looking at anything sendToDevice gives back.
    return OperationStartResult(true, "", "")
  }
}
