/*
 * Brings the device shadow back to an idle/idle state. `sync` reads the shadow with a fresh client
 * token and accepts it when both the desired and the reported status are IDLE. Otherwise it
 * publishes an update built from the shadow version it just read. A failed read or a null status
 * ends as OutOfServiceException, and no update is sent in that case. The same client token goes to
 * both the get sender and the update sender.
 */
package com.braberix.api.cloud.infrastructure.aws

import com.braberix.api.cloud.domain.SyncCloudStatus
import com.braberix.api.cloud.infrastructure.aws.events.DeviceStatus
import com.braberix.api.cloud.infrastructure.aws.events.GetOperationRequest
import com.braberix.api.cloud.infrastructure.aws.events.ShadowAcceptedOperation
import com.braberix.api.cloud.infrastructure.aws.events.UpdateOperationRequest
import com.braberix.api.cloud.infrastructure.aws.exceptions.OutOfServiceException
import com.braberix.api.cloud.infrastructure.aws.exceptions.ShadowOutOfSync
import com.braberix.api.cloud.infrastructure.aws.operationsender.AwsGetOperationSender
import com.braberix.api.cloud.infrastructure.aws.operationsender.AwsUpdateOperationSender
import com.braberix.api.shared.ConverterUtil
import com.braberix.api.shared.Logger
import com.braberix.api.shared.Result

import java.util.UUID

class ShadowStateSynchronizer(
    private val getShadowStatus: AwsGetOperationSender,
    private val updateShadowStatus: AwsUpdateOperationSender
) : SyncCloudStatus {

    /**
     * Succeeds only when both statuses are IDLE, returning the shadow data. A ShadowOutOfSync
     * error carries the version that was read, which `sync` then uses to build the update.
     */
    internal suspend fun checkIdleAndIdleShadowStatus(clientToken: String): Result<ShadowAcceptedOperation>{
        return when(val getResult = getShadowStatus.sendOperation(clientToken, ConverterUtil.convertToJSON(GetOperationRequest(clientToken)), AwsTopics.GetPublication()) ){
            is Result.Success -> {
                val desiredState = getResult.data.state.desired?.status
                val reportedState = getResult.data.state.reported?.status
                val shadowVersion = getResult.data.version
                when {
                    // The null checks run before the IDLE comparison, so a missing desired or
                    // reported status is treated as out of service, not as out of sync.
                    desiredState == null -> {
                        Logger.error("Desired status value obtained from shadow is null")
                        Result.Error(OutOfServiceException())
                    }
                    reportedState == null -> {
                        Logger.error("Reported status value obtained from shadow is null")
                        Result.Error(OutOfServiceException())
                    }
                    desiredState == DeviceStatus.IDLE && reportedState == DeviceStatus.IDLE -> {
                        Result.Success(getResult.data)
                    }
                    else -> {
                        Result.Error(ShadowOutOfSync(shadowVersion))
                    }
                }

            }
            is Result.Error -> {
                // The original read error is dropped and replaced by OutOfServiceException.
                Result.Error(OutOfServiceException())
            }
        }
    }

    override suspend fun sync(): Result<Unit> {
        // A new token is made on each call and shared by the read and any follow-up update.
        val clientToken = UUID.randomUUID().toString()
        return when(val stateInfo = checkIdleAndIdleShadowStatus(clientToken)){
            is Result.Success -> Result.Success(Unit)
            is Result.Error -> {
                // Only ShadowOutOfSync leads to an update. Every other error is returned unchanged
                // to the caller.
                if(stateInfo.exception is ShadowOutOfSync) updateShadowOutOfSync(stateInfo.exception.shadowVersion, clientToken)
                else Result.Error(stateInfo.exception)
            }
        }
    }

    internal suspend fun updateShadowOutOfSync(shadowVersion: Int, clientToken: String): Result<Unit>{
        Logger.error("Shadow is out of sync, trying to update shadow")
        val updateMessage = UpdateOperationRequest.from(shadowVersion, clientToken)
        // The update is published on the update topic with the same token used by the read.
        return when(val updateResult = updateShadowStatus.sendOperation(clientToken, ConverterUtil.convertToJSON(updateMessage), AwsTopics.UpdatePublication())){
            is Result.Success -> {
                Logger.error("Shadow updated")
                Result.Success(Unit)
            }
            is Result.Error -> {
                Logger.error("Cannot sync the shadow")
                // The sender's error is returned as is, not wrapped.
                updateResult
            }
        }
    }
}
