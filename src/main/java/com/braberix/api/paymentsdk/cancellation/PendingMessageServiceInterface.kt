/*
 * Runs a retry loop for stored pending messages of type T. Each call to sendPendingMessages takes
 * at most one message. It raises the message's attempt counter, locks it for 50 seconds and saves
 * it before sending. It then waits for a time based on that attempt count. After a failed attempt,
 * the implementer calls handleFailedPendingMessageAttempt. That either gives the message up for
 * good once its counter reaches 25, or clears its lock and saves it. Storage and transport come
 * from the abstract members start, stop, getPendingMessage, deleteMessage, updateMessage and
 * sendMessage.
 */
package com.braberix.api.paymentsdk.cancellation

import com.braberix.api.shared.Logger
import com.braberix.api.shared.Util
import com.braberix.api.shared.analytics.Analytics
import com.braberix.api.shared.analytics.events.CancellationFailedEvent
import com.braberix.api.shared.cancellation.PendingMessageCommon
import com.braberix.api.shared.domain.PendingMessage
import kotlinx.coroutines.delay
import java.util.Calendar
import java.util.Date

internal interface PendingMessageServiceInterface<T : PendingMessage> {

    fun start()

    fun stop()

    fun getPendingMessage(): T?

    fun deleteMessage(message: T): Int

    fun updateMessage(message: T): Int

    suspend fun sendMessage(message: T)

    /**
     * Uses the counter stored on the message. For example, a counter of 24 leaves the message kept
     * with its lock cleared, while a counter of 25 tracks a CancellationFailedEvent and deletes
     * the record.
     */
    fun handleFailedPendingMessageAttempt(xmlRequest: String, pendingMessage: T) {
        if (pendingMessage.attemptCounter >= 25) {
            Logger.info(
                pendingMessage.javaClass.simpleName + " deleted, " +
                        "achieved max number of attempts [25] -> " +
                        pendingMessage.id + " id"
            )
            val event = CancellationFailedEvent("9999", xmlRequest, "")
            Analytics.track(event)
            deleteMessage(pendingMessage)
        } else {
            Logger.info(
                "Updated [" + pendingMessage.id + " id from "
                        + pendingMessage.javaClass.simpleName + " ], retry number[" +
                        pendingMessage.attemptCounter + "]"
            )
            // Removes the expiry that sendPendingMessages set before the send, then saves the
            // record with its attempt count unchanged.
            pendingMessage.lock = null
            updateMessage(pendingMessage)
        }
    }

    /**
     * Returns the current time plus 50 seconds, taken from a fresh Calendar on every call.
     */
    private fun computeLockExpiry(): Date {
        val cal: Calendar = Calendar.getInstance()
        val nowDate: Date = Date()
        cal.setTime(nowDate)
        cal.add(Calendar.SECOND, 50)
        return cal.getTime()
    }

    /**
     * Sends the next pending message, if any, and then waits a time that grows with its attempt count.
     */
    suspend fun sendPendingMessages() {
        // Stays 0 when there is no network or no pending message, so the wait below is computed
        // for zero attempts.
        var attempts: Long = 0
        if (Util.isNetworkAvailable()) {
            var call: T? = getPendingMessage()
            if (call != null) {
                Logger.debug("Pending message needs to be sent id = " + call.id)
                // The raised counter and the lock are saved before sendMessage runs, so the
                // attempt is on record even if the send never returns.
                call.attemptCounter = call.attemptCounter + 1
                call.lock = computeLockExpiry()
                updateMessage(call)
                attempts = call.attemptCounter.toLong()
                sendMessage(call)
            }
        }

        // The arguments 1.0 and 60 * 60 go unchanged to PendingMessageCommon, and the result is
        // converted to milliseconds through PendingMessageCommon.UNIT.
        val waitTime = PendingMessageCommon.computeWaitTime(1.0, 60 * 60, attempts)
        delay(PendingMessageCommon.UNIT.toMillis(waitTime))
    }
}
