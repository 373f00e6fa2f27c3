/*
 * Sends a transaction acknowledgement by publishing a prebuilt update request to the device
 * shadow, and confirms that it was applied. A confirmed update advances the shared version
 * counter. An unconfirmed update leads to a read-back of the same shadow, and the desired and
 * reported statuses decide the outcome. The counter is advanced only once the update is known to
 * have landed, so updates built from it afterwards carry the next version.
 */
package com.braberix.api.cloud.infrastructure.aws

import com.braberix.api.cloud.domain.TransactionAckSender
import com.braberix.api.cloud.infrastructure.aws.events.DeviceStatus
import com.braberix.api.cloud.infrastructure.aws.events.GetOperationRequest
import com.braberix.api.cloud.infrastructure.aws.events.ShadowAcceptedOperation
import com.braberix.api.cloud.infrastructure.aws.events.ShadowErrorMessage
import com.braberix.api.cloud.infrastructure.aws.events.UpdateOperationRequest
import com.braberix.api.cloud.infrastructure.aws.exceptions.OutOfServiceException
import com.braberix.api.cloud.infrastructure.aws.exceptions.ShadowOperationException
import com.braberix.api.cloud.infrastructure.aws.exceptions.TransactionACKFailure
import com.braberix.api.cloud.infrastructure.aws.operationsender.AwsGetOperationSender
import com.braberix.api.cloud.infrastructure.aws.operationsender.AwsUpdateOperationSender
import com.braberix.api.shared.ConverterUtil
import com.braberix.api.shared.Device
import com.braberix.api.shared.Logger
import com.braberix.api.shared.Result

/**
 * Every dependency, including the request to publish, is fixed at construction, so each instance
 * acknowledges exactly one transaction on one device.
 */
internal class AwsTransactionAckSender(
    private val device: Device,
    private val request: UpdateOperationRequest,
    private val transactionReference: String,
    private val awsVersionHandler: AwsVersionHandler,
    private val updateOperationSender: AwsUpdateOperationSender,
    private val getOperationSender: AwsGetOperationSender
) : TransactionAckSender {

    override suspend fun sendTransactionACK(): Result<Unit> {
        // The shadow id joins the transaction reference and the device name, e.g. "abc" and "pos1"
        // give "abc-pos1". AwsTransactionResultSender builds the same id, so both address the same
        // shadow.
        val updateShadowId = "$transactionReference-${device.name}"
        val message = ConverterUtil.convertToJSON(request)

        // If the error is not a ShadowOperationException, null is passed on and the read-back
        // still runs.
        return when (val response = updateOperationSender.sendOperation(
            updateShadowId,
            message,
            AwsTopics.UpdatePublication()
        )) {
            is Result.Success -> {
                // A direct success moves the counter by one, e.g. from 3 to 4.
                awsVersionHandler.incrementVersionValue()
                Result.Success(Unit)
            }
            is Result.Error -> handleUpdateShadowError(updateShadowId, (response.exception as? ShadowOperationException)?.error)
        }
    }

    // The update was not confirmed: read the shadow back to decide whether it actually went through.
    internal suspend fun handleUpdateShadowError(clientToken: String, shadowErrorMessage: ShadowErrorMessage?): Result<Unit> {
        // When there is no shadow error message, a generic line is logged in place of the message
        // and code.
        shadowErrorMessage?.let {
            Logger.error("Shadow update failed message: ${it.message}")
            Logger.error("Shadow update failed code: ${it.code}")
        } ?: Logger.error("Cannot get any update with the update operation")

        // The update id is reused as the client token, so the get reads back the very shadow the
        // update targeted.
        val request = ConverterUtil.convertToJSON(GetOperationRequest(clientToken))
        val getOperationResponse = getOperationSender.sendOperation(
            clientToken,
            request,
            AwsTopics.GetPublication()
        )

        // The outcome depends on the statuses. Desired and reported both BUSY counts as applied.
        // Desired IDLE means the POS timed out. Anything else fails with TransactionACKFailure,
        // and a failed get gives OutOfServiceException.
        return when(getOperationResponse) {
            is Result.Success -> {
                (getOperationResponse.data as ShadowAcceptedOperation).state.let { shadowError ->
                    if(shadowError.desired?.status == DeviceStatus.BUSY && shadowError.reported?.status == DeviceStatus.BUSY) {
                        // This repeats the direct-success increment, so the counter ends the same
                        // whether success was seen at once or through the read-back.
                        awsVersionHandler.incrementVersionValue()
                        Logger.info("The shadow state has been checked and was updated successfully")
                        return Result.Success(Unit)
                    } else if(shadowError.desired?.status == DeviceStatus.IDLE) {
                        Logger.error("Transaction is timeout on POS side")
                        return Result.Error(TransactionACKFailure())
                    } else {
                        Logger.error("Cannot update the shadow successfully")
                        return Result.Error(TransactionACKFailure())
                    }
                }
            }
            else -> {
                Logger.error("Shadow update failed, and get failed")
                return Result.Error(OutOfServiceException())
            }
        }
    }
}
