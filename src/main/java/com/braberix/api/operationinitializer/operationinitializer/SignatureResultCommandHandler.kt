/*
 * Forwards a signature accept or reject decision to the command's device as a
 * SignatureResultOperation built from the command's accepted flag.
 */
package com.braberix.api.operationinitializer.operationinitializer

import com.braberix.api.application.operationsender.OperationSender
import com.braberix.api.operationinitializer.commands.SignatureResultCommand
import com.braberix.api.shared.OperationStartResult
import com.braberix.api.shared.operations.SignatureResultOperation
import com.braberix.api.shared.synceventhandling.SyncCommandHandler
import com.braberix.api.shared.synceventhandling.VerificationException

class SignatureResultCommandHandler(
    private val operationSender: OperationSender
) : SyncCommandHandler<SignatureResultCommand> {

    @Throws(VerificationException::class)
    override fun invoke(eventPayload: SignatureResultCommand): OperationStartResult {
        with(eventPayload) {
            operationSender.sendToDevice(
                device = device,
                operation = SignatureResultOperation(accepted = accepted)
            )

            // Nothing is verified or audited here; the result is success with an empty reference
            // as soon as sendToDevice returns.
            return OperationStartResult(operationStarted = true, transactionReference = "", errorMessage = "")
        }
    }
}
