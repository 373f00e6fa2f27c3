/*
 * Synchronizes the cloud shadow state through SyncCloudStatus unless a transaction is in progress,
 * logs each outcome, and maps it to Unit or a CommandExceptions value.
 */
package com.braberix.api.cloud.application.commandexecutor.sync

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import com.braberix.api.cloud.application.commandexecutor.CommandExecutor
import com.braberix.api.cloud.domain.CurrentTransactionHandler
import com.braberix.api.cloud.domain.SyncCloudStatus
import com.braberix.api.cloud.domain.exceptions.CommandExceptions
import com.braberix.api.shared.Logger
import com.braberix.api.shared.Result

internal class SyncV1CommandExecutor(
    private val currentTransactionHandler: CurrentTransactionHandler,
    private val syncCloudStatus: SyncCloudStatus,
) : CommandExecutor {
    override suspend fun execute(): Either<CommandExceptions, Unit> {

        val transactionIsBeingProcessing = currentTransactionHandler.transactionIsBeingProcessing()

        // The busy check runs first, so sync is not started while a transaction is being
        // processed, and the caller gets CloudIsBusyException instead.
        if (transactionIsBeingProcessing){
            Logger.info("Cloud is busy, shadow synchronization is skipped")

            return CommandExceptions.CloudIsBusyException().left()
        }

        val result = syncCloudStatus.sync()

        // Only Result.Success counts as success; any other Result is logged as an error and
        // becomes ServiceUnavailableException.
        if (result is Result.Success){
            Logger.info("Shadow synchronization performed successfully")

            return Unit.right()
        }

        Logger.error("Shadow synchronization failed")

        return CommandExceptions.ServiceUnavailableException().left()
    }
}
