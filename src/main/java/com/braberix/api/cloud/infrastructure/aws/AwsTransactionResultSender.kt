/*
 * Reports a finished transaction in two steps. It first publishes the result as an event, then
 * sends a shadow update built from the current version value. The update is sent even when the
 * event fails. True is returned only when the event was sent and the update succeeded.
 */
package com.braberix.api.cloud.infrastructure.aws

import com.braberix.api.cloud.domain.NotificationManager
import com.braberix.api.cloud.domain.TransactionResultSender
import com.braberix.api.cloud.infrastructure.aws.events.UpdateOperationRequest
import com.braberix.api.cloud.infrastructure.aws.operationsender.AwsUpdateOperationSender
import com.braberix.api.shared.ConverterUtil
import com.braberix.api.shared.Device
import com.braberix.api.shared.Logger
import com.braberix.api.shared.Result
import com.braberix.api.shared.TransactionResult

internal class AwsTransactionResultSender(
    private val transactionReference: String,
    private val device: Device,
    private val notificationManager: NotificationManager,
    private val updateOperationSender: AwsUpdateOperationSender,
    private val awsVersionHandler: AwsVersionHandler
) : TransactionResultSender {

    override suspend fun sendTransactionResultWithRetries(transactionResult: TransactionResult): Boolean {
        val sendEventResponse = notificationManager.sendEvent(AwsTopics.TransactionResult(), transactionResult.toJSON())
        if(sendEventResponse) {
            Logger.info("Transaction result sent successfully")
        }
        // The id is built the same way as in AwsTransactionAckSender, "reference-device name", so
        // this update lands on the shadow the ack targeted.
        val updateShadowId = "$transactionReference-${device.name}"

        // The counter's current value is read but never incremented here, e.g. a value of 4 goes
        // into the request as 4.
        val newUpdateRequest = UpdateOperationRequest.from(awsVersionHandler.value, updateShadowId)
        val message = ConverterUtil.convertToJSON(newUpdateRequest)

        val updateShadowResponse = updateOperationSender.sendOperation(updateShadowId, message, AwsTopics.UpdatePublication())
        return sendEventResponse && updateShadowResponse is Result.Success
    }
}
