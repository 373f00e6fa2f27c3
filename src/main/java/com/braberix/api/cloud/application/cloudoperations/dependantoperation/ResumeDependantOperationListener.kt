/*
 * Receives the integrator's resume decision as internal events and forwards each one to the
 * wrapped executor. Every handler first unregisters this listener, so it acts on only one
 * decision, and any later event no longer reaches it.
 */
package com.braberix.api.cloud.application.cloudoperations.dependantoperation

import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.InternalEvents
import com.braberix.api.shared.dependantoperations.DependantOperationDTO

internal class ResumeDependantOperationListener(
    private val eventHandler: EventHandler,
    private val resumeDependantOperationExecutor: ResumeDependantOperationExecutor
) : InternalEvents.DependantOperation {

    override fun cancel() {
        eventHandler.unregisterEventsDelegate(this)
        resumeDependantOperationExecutor.cancel()
    }

    override fun executeDependantOperation(dependantOperationDTO: DependantOperationDTO) {
        eventHandler.unregisterEventsDelegate(this)
        // A Refund carries no card-present flag, so the executor's default of false applies, while
        // a Reversal passes its own flag. In both cases value() unwraps the amount into the
        // BigInteger the executor takes.
        when (dependantOperationDTO) {
            is DependantOperationDTO.Refund -> resumeDependantOperationExecutor.executeDependantOperation(
                dependantOperationDTO.amount.value(), dependantOperationDTO.currency, dependantOperationDTO.originalGuid
            )
            is DependantOperationDTO.Reversal -> resumeDependantOperationExecutor.executeDependantOperation(
                dependantOperationDTO.amount.value(),
                dependantOperationDTO.currency,
                dependantOperationDTO.originalGuid,
                dependantOperationDTO.cardPresent
            )
        }
    }

    override fun finishWithoutCardOperation() {
        eventHandler.unregisterEventsDelegate(this)
        resumeDependantOperationExecutor.finishWithoutCardOperation()
    }
}
