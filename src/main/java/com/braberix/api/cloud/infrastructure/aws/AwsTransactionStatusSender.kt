/*
 * Publishes a progress update for the transaction as an event on the status topic keyed by uuid.
 * The update is stamped with the current wall-clock time in milliseconds, and the result of the
 * send is not returned to the caller.
 */
package com.braberix.api.cloud.infrastructure.aws

import com.braberix.api.cloud.domain.NotificationManager
import com.braberix.api.cloud.domain.SharedTopics
import com.braberix.api.cloud.domain.TransactionStatusSender
import com.braberix.api.cloud.infrastructure.aws.events.AwsTransactionStatusInfo
import com.braberix.api.shared.ConverterUtil
import com.braberix.api.shared.Device
import com.braberix.api.shared.StatusInfo

class AwsTransactionStatusSender(
    private val uuid: String,
    private val transactionReference: String,
    private val notificationManager: NotificationManager
) : TransactionStatusSender {

    override fun currentTransactionStatus(info: StatusInfo, device: Device) {
        // Each call takes a fresh timestamp, so successive updates carry increasing times.
        val awsStatus = AwsTransactionStatusInfo.from(
            info,
            transactionReference,
            System.currentTimeMillis()
        )
        notificationManager.sendEvent(SharedTopics.TransactionStatus(uuid), ConverterUtil.convertToJSON(awsStatus))
    }
}
