/*
 * Builds the shadow-sync executor for a command based on its commandVersion, wiring a
 * ShadowStateSynchronizer from the supplied get and update operation senders; versions it does not
 * support yield null.
 */
package com.braberix.api.cloud.application.commandexecutor.sync

import com.braberix.api.cloud.application.commandexecutor.AwsCommandRequest
import com.braberix.api.cloud.application.commandexecutor.CommandExecutor
import com.braberix.api.cloud.domain.CurrentTransactionHandler
import com.braberix.api.cloud.infrastructure.aws.ShadowStateSynchronizer
import com.braberix.api.cloud.infrastructure.aws.operationsender.AwsGetOperationSender
import com.braberix.api.cloud.infrastructure.aws.operationsender.AwsUpdateOperationSender

internal abstract class SyncCommandFactory {
    companion object {
        fun getSyncCommandExecutor(
            awsCommandRequest: AwsCommandRequest,
            currentTransactionHandler: CurrentTransactionHandler,
            updateShadowStatus: AwsUpdateOperationSender,
            getShadowStatus: AwsGetOperationSender,
        ): CommandExecutor? {
            // Only version 1 is known, so any other value, such as 2, falls through to null and
            // the caller gets no executor.
            if (awsCommandRequest.commandVersion == 1){
                return SyncV1CommandExecutor(
                    currentTransactionHandler = currentTransactionHandler,
                    syncCloudStatus = ShadowStateSynchronizer(
                        getShadowStatus = getShadowStatus,
                        updateShadowStatus = updateShadowStatus
                    )
                )
            }

            return null
        }
    }
}
