/*
 * Delivers a transaction result over the push channel and waits for an acknowledgement, storing
 * the result in CloudEndOfTransactionStorage when none arrives. sendSdkTransactionResult
 * subscribes a new EotAckEventListener to the ack topic before anything is sent. receiveEotAck
 * then republishes the result and polls that listener until its flag is set or the deadline
 * passes. The subscription is removed afterwards whatever the outcome, and the result is always
 * reported as true.
 */
package com.braberix.api.cloud.infrastructure.pusher.transactionresultsender

import com.braberix.api.cloud.domain.NotificationManager
import com.braberix.api.cloud.domain.TransactionResultSender
import com.braberix.api.cloud.infrastructure.pusher.CloudEndOfTransactionStorage
import com.braberix.api.cloud.infrastructure.pusher.PusherTopics
import com.braberix.api.shared.CoroutinesHelper
import com.braberix.api.shared.Logger
import com.braberix.api.shared.TransactionResult

internal class PusherLibraryTransactionResultSender(
    private val uuid: String, private
    val notificationManager: NotificationManager, private
    val cloudEotStorage: CloudEndOfTransactionStorage
) :
    TransactionResultSender {


    internal fun getCurrentTime(): Long {
        return System.currentTimeMillis()
    }

    internal suspend fun receiveEotAck(uuid: String, eot: TransactionResult, listener: EotAckEventListener) {
        // Resend the result until the ack arrives or the overall timeout elapses
        val CONST_TIMEOUT_MILLIS: Long = 15_000
        val CONST_TIMEOUT_RECEIVE_EOT_ACK_MILLIS: Long = 3_000
        val endTime = getCurrentTime() + CONST_TIMEOUT_MILLIS
        var ackReceived = false
        // The do-while sends at least once. The deadline is checked only after each wait of up to
        // 3 s, so a wait that starts at 14 s can end near 17 s.
        do {
            notificationManager.sendEvent(PusherTopics.TransactionResultSuccess(uuid), eot.toJSON())
            ackReceived = CoroutinesHelper.waitForCondition({ listener.isAckReceived() }, CONST_TIMEOUT_RECEIVE_EOT_ACK_MILLIS, 6)
        } while (getCurrentTime() < endTime && !ackReceived)
        if (!ackReceived) {
            Logger.error("CLOUD - ERROR -> Receiving the ${eot.transactionReference} eot ack")
            cloudEotStorage.storeEndOfTransaction(eot)
        } else {
            Logger.info("CLOUD - ${eot.transactionReference} eot ack received")
        }
    }

    internal suspend fun sendSdkTransactionResult(uuid: String, transactionResult: TransactionResult): Boolean {
        val listener = EotAckEventListener()
        var subscriptionResult: Boolean = notificationManager.subscribeEvent(PusherTopics.EndOfTransactionACK(uuid), listener)
        // If subscribing fails, no ack could be observed, so the result is stored straight away
        // without being sent.
        try {
            if (!subscriptionResult)
                cloudEotStorage.storeEndOfTransaction(transactionResult)
            else
                receiveEotAck(uuid, transactionResult, listener)
        } finally {
            notificationManager.unsubscribeEvent(PusherTopics.EndOfTransactionACK(uuid))
        }
        return true
    }

    override suspend fun sendTransactionResultWithRetries(transactionResult: TransactionResult): Boolean {
        sendSdkTransactionResult(uuid, transactionResult)
        return true
    }
}
