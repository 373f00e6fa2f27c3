/*
 * Keeps retrying stored MoTo cancellation requests in the background until each is sent or given
 * up on. start saves the API client and launches an endless loop on a shared supervisor scope. On
 * each pass with network available, the loop takes the first stored MoToCancellationDataE, stamps
 * it with a 50 second lock and a higher counter, then enqueues a MoToCancelRequest built from it.
 * handleFailedCancellationAttempt either clears the lock so the next pass can resend, or deletes
 * the record after 25 attempts. The process-wide attempt count sets the wait between passes.
 */
package com.braberix.api.moto.cancellation

import com.braberix.api.shared.Currency
import com.braberix.api.shared.ExceptionHandlerFactory
import com.braberix.api.shared.Logger
import com.braberix.api.shared.Util
import com.braberix.api.shared.analytics.Analytics
import com.braberix.api.shared.analytics.events.CancellationFailedEvent
import com.braberix.api.shared.cancellation.PendingMessageCommon
import com.braberix.api.shared.networking.ecommapi.ECommApiRetrofitInterface
import com.braberix.api.shared.networking.ecommapi.EcommApiClientInterface
import com.braberix.api.shared.networking.ecommapi.request.MoToCancelRequest
import com.braberix.api.shared.networking.ecommapi.response.callbacks.cancel.AutomaticMoToCancelResponseCallback
import com.braberix.api.shared.repo.RepoManager
import com.braberix.api.shared.repo.model.MoToCancellationDataE
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Calendar
import java.util.Date

class MoToCancellationService {
    companion object {
        /**
         * Set only by start, so calling handleCancellationApi before start throws because this
         * lateinit property is still uninitialized.
         */
        private lateinit var eCommApiClient: ECommApiRetrofitInterface
        private val exceptionHandler: CoroutineExceptionHandler = ExceptionHandlerFactory.generateInstance()
        /**
         * A SupervisorJob stops one failed child coroutine from cancelling the scope, and
         * exceptionHandler receives its uncaught exception.
         */
        private val job: Job = SupervisorJob()
        private val coroutineScope = CoroutineScope(Dispatchers.Default + job + exceptionHandler)

        internal fun start(eCommApiClient: EcommApiClientInterface) {
            this.eCommApiClient = eCommApiClient.getEcommApi()
            coroutineScope.launch {
                while (true) {
                    if (Util.isNetworkAvailable()) {
                        checkAndSendCancellationRequest()
                    }

                    // The wait comes from attempt, which grows with every send across all records
                    // and resets only when a record is dropped after 25 tries.
                    val nextWaitTime = PendingMessageCommon.computeWaitTime(1.0, 3600L, attempt)
                    val nextWaitTimeInMillis = PendingMessageCommon.UNIT.toMillis(nextWaitTime)
                    delay(nextWaitTimeInMillis)
                }
            }
        }

        fun checkAndSendCancellationRequest() {
            val allCancellationRequest = RepoManager.findAll(MoToCancellationDataE::class.java)
            if (allCancellationRequest.isNullOrEmpty()) {
                return
            }

            // Only one record is handled per pass, and any others wait while this one remains
            // stored.
            val moToCancellationDataE = allCancellationRequest.first()
            Logger.debug("Cancellation needs to be sent id = " + moToCancellationDataE!!.id)

            val now = Date()
            // Example: a send at time t sets lock to t+50s, so a pass at t+30s skips the record
            // unless a failure has already cleared the lock.
            val lock = moToCancellationDataE.lock
            // Only retry once the lock threshold of the previous attempt has passed
            if (lock == null || now.after(lock)) {
                attempt++
                updateLockThresholdAndAttemptCounter(moToCancellationDataE)
                handleCancellationApi(moToCancellationDataE)
            }
        }

        fun handleCancellationApi(cancellationDataE: MoToCancellationDataE) {
            val request = MoToCancelRequest().also {
                it.amount = cancellationDataE.amount
                it.currency = Currency.parse(cancellationDataE.currency).alpha
                it.terminalDateTimeRef = cancellationDataE.terminalDateTimeRef
                it.transactionType = cancellationDataE.transactionType
                it.messageReasonCode = cancellationDataE.messageReasonCode
            }

            eCommApiClient
                    .cancel(request)
                    .enqueue(AutomaticMoToCancelResponseCallback(request, MoToCancellationCallback(cancellationDataE, request)))
        }

        /**
         * The counter and lock are saved before the request is enqueued, so a send whose reply has
         * not yet arrived still counts toward the 25-attempt limit and blocks resends for 50
         * seconds.
         */
        private fun updateLockThresholdAndAttemptCounter(moToCancellationE: MoToCancellationDataE) {
            moToCancellationE.attemptCounter++

            val calendar = Calendar.getInstance().also { it.time = Date() }
            calendar.add(Calendar.SECOND, 50)

            moToCancellationE.lock = calendar.time
            RepoManager.update(moToCancellationE)
        }

        /**
         * Changes only the object in memory, so the caller must persist it, as
         * handleFailedCancellationAttempt does.
         */
        private fun deleteLockThreshold(moToCancellationE: MoToCancellationDataE) {
            moToCancellationE.lock = null
        }

        internal var attempt: Long = 0L

        /**
         * The counter is incremented before each send, so the failure of the 25th send removes the
         * record. After a failure at counter 24, the record is kept with its lock cleared, and the
         * next pass resends without waiting 50 seconds.
         */
        internal fun handleFailedCancellationAttempt(request: String, moToCancellationE: MoToCancellationDataE) {
            if (moToCancellationE.attemptCounter >= 25) {
                val message = "Cancellation data deleted, achieved max number of attempts [25] to cancel -> ${moToCancellationE.id}"
                Logger.info(message)
                Analytics.track(CancellationFailedEvent("9999", request, ""))
                RepoManager.delete(moToCancellationE)
                attempt = 0L //reset attempt counter
            } else {
                Logger.info("Cancellation data updated cancellationDataE [${moToCancellationE.id}], retry number[${moToCancellationE.attemptCounter}]")
                deleteLockThreshold(moToCancellationE)
                RepoManager.update(moToCancellationE)
            }
        }
    }
}
