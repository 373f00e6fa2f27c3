/*
 * Times the steps of one transaction, using state held in this singleton. start records the type
 * and merchant and sets the reference mark. Each track closes a step: the nanoseconds since the
 * last mark, minus any recorded user interaction. finish closes the last step, copies and resets
 * the state, then hands the copy to TransactionTimeSender on a background coroutine.
 */
package com.braberix.api.shared.analytics.transactiontracker

import com.braberix.api.shared.ExceptionHandlerFactory
import com.braberix.api.shared.Logger
import com.braberix.api.shared.PaymentScenario
import com.braberix.api.shared.TransactionElapse
import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.TransactionUiElapse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

object TransactionTrackerImpl : TransactionTracker {
    private val exceptionHandler = ExceptionHandlerFactory.generateInstance()

    /**
     * With SupervisorJob, a failed send does not cancel the scope, and the handler receives the
     * failure's exception.
     */
    internal var transactionChronometerScope =
        CoroutineScope(Dispatchers.Default + SupervisorJob() + exceptionHandler)

    internal val events = mutableListOf<TransactionSpeedEvent>()

    internal var timer = 0L
    internal var userInteraction = 0L
    internal var type = TransactionType.UNDEFINED
    internal var merchantName = ""

    /**
     * Monotonic nanoseconds, which are meaningful only as differences.
     */
    internal val time
        get() = System.nanoTime()

    override fun start(type: TransactionType, merchantName: String) {
        this.type = type
        this.merchantName = merchantName
        resetTimer()
    }

    internal fun addTimeEvent(transactionElapse: TransactionElapse) {
        val currentTime = time

        // Example: the mark is at 1_000_000_000, now is 1_350_000_000 and userInteraction is
        // 100_000_000, which gives a step of 250_000_000.
        val trackEventTime = currentTime.minus(timer).minus(userInteraction)
        Logger.info("Transaction Event \"${transactionElapse.name}\" = $trackEventTime, UserInteraction = $userInteraction TimeWithoutUserInteraction = ${currentTime.minus(timer)}")

        // Cleared so that the interaction is subtracted from this step only.
        userInteraction = 0L
        val transactionSpeedEvent =
            TransactionSpeedEvent(type, transactionElapse, trackEventTime, merchantName)
        events.add(transactionSpeedEvent)
        // The next step is measured from this point.
        resetTimer()
    }

    override fun track(transactionElapse: TransactionElapse) {
        addTimeEvent(transactionElapse)
    }

    override fun trackUi(transactionUiElapse: TransactionUiElapse) {
        // Calls work in pairs. The first stores the current instant, and the second replaces it
        // with the span since that instant, which addTimeEvent then subtracts.
        userInteraction = if (userInteraction == 0L){
            time
        }  else {
            time.minus(userInteraction)
        }
    }

    override fun finish(guid: String, paymentScenario: PaymentScenario) {
        addTimeEvent(TransactionElapse.EndOfTransaction)
        // These are copied before resetValues clears the shared fields, because the coroutine runs
        // later.
        val transactionEvents = events.toMutableList()
        val type = this.type
        val merchantName = this.merchantName
        resetValues()
        transactionChronometerScope.launch {
            TransactionTimeSender(transactionEvents, guid, paymentScenario, type, merchantName).sendEvents()
        }
    }

    internal fun resetTimer() {
        timer = time
    }

    fun resetValues() {
        events.clear()
        type = TransactionType.UNDEFINED
        merchantName = ""
        // Zero means no mark is set until start calls resetTimer.
        timer = 0L
        userInteraction = 0L
    }
}
