/*
 * Holds the one-time outcome of a paused dependant operation. The state starts as WaitFotResponse,
 * and the first caller to move it away wins through compareAndSet. Callers continue with a DTO,
 * finish without a card or cancel, while callbackTimeout lets the waiting side mark a timeout. Any
 * later attempt finds the state already set and gets an exception naming the stored outcome
 * instead of overwriting it.
 */
package com.braberix.api.cloud.application.cloudoperations

import com.braberix.api.shared.Logger
import com.braberix.api.shared.dependantoperations.DependantOperationDTO
import com.braberix.api.shared.dependantoperations.ResumeDependantOperation
import com.braberix.api.shared.dependantoperations.ResumeDependantOperationState
import com.braberix.api.shared.dependantoperations.ResumeDependantOperationState.Cancelled
import com.braberix.api.shared.dependantoperations.ResumeDependantOperationState.ContinueOperation
import com.braberix.api.shared.dependantoperations.ResumeDependantOperationState.FinishWithoutCard
import com.braberix.api.shared.dependantoperations.ResumeDependantOperationState.Timeout
import com.braberix.api.shared.dependantoperations.ResumeDependantOperationState.WaitFotResponse
import com.braberix.api.shared.resumeoperation.CancelledOperation
import com.braberix.api.shared.resumeoperation.ResumedOperation
import com.braberix.api.shared.resumeoperation.TimeoutOperation

import java.util.concurrent.atomic.AtomicReference

internal class ResumeDependantOperationImpl : ResumeDependantOperation {

    /**
     * The single shared state. AtomicReference lets a resume call and a timeout race from
     * different threads without a lock, and only the first swap away from WaitFotResponse
     * succeeds.
     */
    private val atomicReference = AtomicReference<ResumeDependantOperationState>(WaitFotResponse)

    /**
     * Returns true only if no response had arrived and the state is now Timeout. If a response or
     * an earlier timeout came first, it returns false without throwing.
     */
    internal fun callbackTimeout(): Boolean {
        return atomicReference.compareAndSet(WaitFotResponse, Timeout)
    }

    /**
     * For example, cancel after executeDependantOperation throws ResumedOperation, and cancel
     * after a timeout throws TimeoutOperation.
     */
    @Throws(CancelledOperation::class, ResumedOperation::class, TimeoutOperation::class)
    override fun cancel() {
        Logger.info("Dependant operation cancelled")
        this.changeResumeCallbackState(Cancelled)
    }

    @Throws(CancelledOperation::class, ResumedOperation::class, TimeoutOperation::class)
    internal fun changeResumeCallbackState(resumeDependantOperationState: ResumeDependantOperationState): Boolean {
        val compareAndSet = atomicReference.compareAndSet(WaitFotResponse, resumeDependantOperationState)
        // This re-reads the live state rather than reusing the expected value. No shown method
        // ever sets the state back to WaitFotResponse.
        if (!compareAndSet) this.handleResumeCallbackState(this.resumeCallbackState)
        return compareAndSet
    }

    @Throws(CancelledOperation::class, ResumedOperation::class, TimeoutOperation::class)
    override fun executeDependantOperation(dependantOperationDTO: DependantOperationDTO) {
        Logger.info("Dependant operation resumed")
        this.changeResumeCallbackState(ContinueOperation(dependantOperationDTO))
    }

    @Throws(CancelledOperation::class, ResumedOperation::class, TimeoutOperation::class)
    override fun finishWithoutCardOperation() {
        Logger.info("Dependant operation finished without card")
        this.changeResumeCallbackState(FinishWithoutCard)
    }

    /**
     * A plain read of the current state. After it leaves WaitFotResponse, no shown method changes
     * it again.
     */
    val resumeCallbackState: ResumeDependantOperationState
        get() {
            return this.atomicReference.get()
        }

    @Throws(CancelledOperation::class, ResumedOperation::class, TimeoutOperation::class)
    internal fun handleResumeCallbackState(resumeDependantOperationState: ResumeDependantOperationState) {
        when (resumeDependantOperationState) {
            is ContinueOperation -> throw ResumedOperation()
            is FinishWithoutCard -> throw ResumedOperation()
            is Cancelled -> throw CancelledOperation()
            is Timeout -> throw TimeoutOperation()
            is WaitFotResponse -> throw IllegalStateException()
        }
    }

    /**
     * True once any outcome has been stored, Timeout included.
     */
    fun isResponseReceived(): Boolean {
        return atomicReference.get() != WaitFotResponse
    }
}
