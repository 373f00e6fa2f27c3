/*
 * Reboots the device through RebootDevice, either forced or only when no transaction is in
 * progress, and reports the outcome as an Either of CommandExceptions or Unit.
 */
package com.braberix.api.cloud.application.commandexecutor.reboot

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import com.braberix.api.cloud.application.commandexecutor.CommandExecutor
import com.braberix.api.cloud.domain.CurrentTransactionHandler
import com.braberix.api.cloud.domain.exceptions.CommandExceptions
import com.braberix.api.paymentsdk.device.RebootDevice

internal class RebootCommandExecutor(
    private val force: Boolean,
    private val currentTransactionHandler: CurrentTransactionHandler,
    private val rebootDevice: RebootDevice,
) : CommandExecutor {
    override suspend fun execute(): Either<CommandExceptions, Unit> {
        // A forced reboot skips the busy check, and a false from rebootDevice becomes
        // ServiceUnavailableException.
        if (this.force){
            if (rebootDevice.rebootDevice()){
                return Unit.right()
            }

            return CommandExceptions.ServiceUnavailableException().left()
        }

        // Without force, a transaction in progress refuses the reboot with CloudIsBusyException.
        if (currentTransactionHandler.transactionIsBeingProcessing()){
            return CommandExceptions.CloudIsBusyException().left()
        }

        rebootDevice.rebootDevice()

        return Unit.right()
    }
}
