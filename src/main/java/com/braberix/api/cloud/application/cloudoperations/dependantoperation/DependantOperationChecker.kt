/*
 * Waits for the integrator's answer to a dependant operation, then turns the resulting resume
 * state into exactly one event-handler call: run the operation, finish without a card, or cancel.
 * Polling stops when a response is seen or when the timeout passes. If no response came, the state
 * is marked as timed out before the dispatch, so the when below always sees a settled state.
 */
package com.braberix.api.cloud.application.cloudoperations.dependantoperation

import com.braberix.api.cloud.application.cloudoperations.ResumeDependantOperationImpl
import com.braberix.api.shared.CoroutinesHelper
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.Logger
import com.braberix.api.shared.dependantoperations.ResumeDependantOperationState

internal class DependantOperationChecker(
    private val resumeDependantOperationImpl: ResumeDependantOperationImpl,
    private val eventHandler: EventHandler
) {

    companion object {
        private const val WAITING_FOR_INTEGRATORS_RETRIES = 300

        /**
         * Thirty seconds, expressed in milliseconds.
         */
        private const val WAITING_FOR_INTEGRATORS_TIMEOUT = 30 * 1000L
    }

    suspend fun checkIfTheResponseHasBeenReceived() {

        // Wait for the integrator's answer; without one the callback is marked as timed out
        CoroutinesHelper.waitForCondition({
            resumeDependantOperationImpl.isResponseReceived()
        }, WAITING_FOR_INTEGRATORS_TIMEOUT, WAITING_FOR_INTEGRATORS_RETRIES)

        // Checked again after the wait, because the wait can end on the timeout rather than on the
        // condition; callbackTimeout runs only in that case.
        if (!resumeDependantOperationImpl.isResponseReceived()) resumeDependantOperationImpl.callbackTimeout()
        
        // Only ContinueOperation and FinishWithoutCard lead to further work. Timeout, Cancelled
        // and a leftover WaitFotResponse all end in cancel.
        when (val resumeCallbackState = resumeDependantOperationImpl.resumeCallbackState) {
            is ResumeDependantOperationState.ContinueOperation -> resumeCallbackState.let {
                Logger.info("Dependant operation resumed")
                // The answer's DTO is passed on unchanged to the event handler, which in the sale
                // reversal path has a ResumeDependantOperationListener registered to receive it.
                eventHandler.executeDependantOperation(resumeCallbackState.dependantOperationDTO)
            }
            ResumeDependantOperationState.FinishWithoutCard -> {
                Logger.info("Dependant operation finished without card")
                eventHandler.finishWithoutCardOperation()
            }
            ResumeDependantOperationState.Cancelled -> {
                Logger.info("Dependant operation cancelled")
                eventHandler.cancel()
            }
            ResumeDependantOperationState.Timeout -> {
                Logger.info("Dependant operation timeout, then the operation was cancelled")
                eventHandler.cancel()
            }
            ResumeDependantOperationState.WaitFotResponse -> {
                Logger.info("Dependant operation wait for response, then the operation was cancelled")
                eventHandler.cancel()
            }
        }
    }
}
