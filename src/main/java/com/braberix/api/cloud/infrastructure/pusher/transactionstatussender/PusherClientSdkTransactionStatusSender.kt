/*
 * Publishes each transaction status update as JSON through the notification manager, choosing the
 * topic by status. Ordinary statuses go to the TransactionStatus topic keyed by uuid, and
 * CancelOperationNotAllowed goes to the shared CancelOperationNotAllowed topic instead.
 */
package com.braberix.api.cloud.infrastructure.pusher.transactionstatussender

import com.braberix.api.cloud.domain.NotificationManager
import com.braberix.api.cloud.domain.SharedTopics
import com.braberix.api.cloud.domain.TransactionStatusSender
import com.braberix.api.shared.ConverterUtil
import com.braberix.api.shared.Device
import com.braberix.api.shared.Logger
import com.braberix.api.shared.StatusInfo

/**
 * uuid picks which per-client TransactionStatus topic receives ordinary status updates.
 */
class PusherClientSdkTransactionStatusSender(
    private val uuid: String,
    private val notificationManager: NotificationManager
) :
    TransactionStatusSender {

    override fun currentTransactionStatus(info: StatusInfo, device: Device) {
        Logger.info("CLOUD - currentTransactionStatus: ${info}")
        // The two branches test opposite conditions, so every status is sent to exactly one topic
        // and never to both.
        if (info.status != StatusInfo.Status.CancelOperationNotAllowed) {
            println("CLOUD - currentTransactionStatus: ${info.status}")
            notificationManager.sendEvent(
                SharedTopics.TransactionStatus(uuid),
                ConverterUtil.convertToJSON(info)
            )
        } else if (info.status == StatusInfo.Status.CancelOperationNotAllowed) {
            notificationManager.sendEvent(
                SharedTopics.CancelOperationNotAllowed(),
                ConverterUtil.convertToJSON(info)
            )

        }

    }
}
