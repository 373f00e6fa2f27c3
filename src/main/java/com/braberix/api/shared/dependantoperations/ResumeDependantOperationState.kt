/*
 * Lists the ways resuming a dependent operation can turn out: one state carrying data, or one of
 * several fixed states.
 */
package com.braberix.api.shared.dependantoperations

sealed class ResumeDependantOperationState {
    /**
     * This is the only state with a payload, the refund or reversal to carry on with.
     */
    data class ContinueOperation(val dependantOperationDTO: DependantOperationDTO) : ResumeDependantOperationState()
    data object Cancelled : ResumeDependantOperationState()
    data object FinishWithoutCard : ResumeDependantOperationState()
    data object Timeout : ResumeDependantOperationState()
    data object WaitFotResponse : ResumeDependantOperationState()
}
