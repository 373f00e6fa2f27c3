/*
 * Decides what happens to a request that arrives while another is in progress. If the incoming
 * request's cloud operation equals the one currentTransactionHandler holds, the request is
 * acknowledged through the sender. Otherwise a device-busy error is published through the
 * notification manager.
 */
package com.braberix.api.cloud.infrastructure.pusher

import com.braberix.api.cloud.domain.CurrentTransactionHandler
import com.braberix.api.cloud.domain.NotificationManager
import com.braberix.api.cloud.domain.OperationRequest
import com.braberix.api.cloud.domain.SharedTopics
import com.braberix.api.cloud.infrastructure.CloudFinancialRequest
import com.braberix.api.shared.Logger
import com.braberix.api.cloud.infrastructure.pusher.CloudApiErrorFactory.getDeviceIsBusyError

class PusherOtherRequestIsBeingHandledService(
    private val currentTransactionHandler: CurrentTransactionHandler,
    private val pusherApiRequestSender: PusherApiRequestSender,
    private val notificationManager: NotificationManager
) : OtherRequestIsBeingHandledService {

    /**
     * REST API requests get the error on the DeviceIsBusy topic, and all others on
     * TransactionResultError. Both topics are keyed by the request uuid and carry the same error
     * payload.
     */
    internal fun deviceIsBusy(isRestApiRequest: Boolean, uuid: String) {
        if (isRestApiRequest) {
            notificationManager.sendEvent(
                SharedTopics.DeviceIsBusy(uuid),
                getDeviceIsBusyError().data
            )
        } else {
            val error = getDeviceIsBusyError()
            notificationManager.sendEvent(SharedTopics.TransactionResultError(uuid), error.data)
        }
    }

    override suspend fun handleRequestWhileOtherRequestIsBeenPerformed(
        operationRequest: OperationRequest,
        request: CloudFinancialRequest
    ) {
        // This is an equals comparison, so a request whose operation equals the one in progress is
        // only acknowledged, not run again.
        if (operationRequest.cloudOperation == currentTransactionHandler.get()) {
            Logger.info("CLOUD - Triggering ACK for ${request.operation.name}, cloud operation [uuid]:${request.uuid}, cloud operation [reference]:${request.transactionReference}")
            pusherApiRequestSender.triggerApiRequestAck(request.uuid)
        } else {
            Logger.info("CLOUD - Device is busy, unable to process ${request.operation.name}, cloud operation [uuid]:${request.uuid}, cloud operation [reference]:${request.transactionReference}")
            deviceIsBusy(request.isRestApiRequest(), request.uuid)
        }
    }
}
