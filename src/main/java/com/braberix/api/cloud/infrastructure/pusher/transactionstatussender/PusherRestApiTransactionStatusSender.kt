/*
 * Forwards only the CancelOperationNotAllowed status, as JSON on the shared topic. Every other
 * status is logged and then dropped, so REST API clients never get per-transaction status events
 * through this sender.
 */
package com.braberix.api.cloud.infrastructure.pusher.transactionstatussender

import com.braberix.api.cloud.domain.NotificationManager
import com.braberix.api.cloud.domain.SharedTopics
import com.braberix.api.cloud.domain.TransactionStatusSender
import com.braberix.api.shared.ConverterUtil
import com.braberix.api.shared.Device
import com.braberix.api.shared.Logger
import com.braberix.api.shared.StatusInfo

class PusherRestApiTransactionStatusSender(private val notificationManager: NotificationManager) : TransactionStatusSender {

    override fun currentTransactionStatus(info: StatusInfo, device: Device) {
        Logger.info("CLOUD - currentTransactionStatus: ${info}")
        // No uuid is involved here, so the event goes to a topic that is not tied to any client.
        if (info.status == StatusInfo.Status.CancelOperationNotAllowed) {
            notificationManager.sendEvent(
                SharedTopics.CancelOperationNotAllowed(),
                ConverterUtil.convertToJSON(info)
            )
        }
    }
}
