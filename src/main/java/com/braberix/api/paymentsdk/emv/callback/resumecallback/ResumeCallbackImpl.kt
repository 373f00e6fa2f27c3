/*
 * Records one outcome for a pending operation. The state starts at WaitFotResponse, and the first
 * of resume, cancel, finishWithoutCard or callbackTimeout to swap it wins through compareAndSet.
 * Later calls leave the state alone and throw the exception that matches the stored outcome.
 * callbackTimeout returns false instead of throwing.
 */
package com.braberix.api.paymentsdk.emv.callback.resumecallback

import com.braberix.api.shared.operations.OperationDto
import com.braberix.api.shared.resumeoperation.CancelledOperation
import com.braberix.api.shared.resumeoperation.ResumeCallback
import com.braberix.api.shared.resumeoperation.ResumedOperation
import com.braberix.api.shared.resumeoperation.TimeoutOperation

import java.util.concurrent.atomic.AtomicReference

class ResumeCallbackImpl: ResumeCallback {
    /**
     * Only moves away from WaitFotResponse, never back, so the first outcome is final.
     */
    private val atomicReference = AtomicReference<ResumeCallbackState>(ResumeCallbackState.WaitFotResponse)

    @Throws(CancelledOperation::class, ResumedOperation::class, TimeoutOperation::class)
    override fun resume(operationDto: OperationDto) {
        changeResumeCallbackState(ResumeCallbackState.Resumed(operationDto))
    }

    @Throws(CancelledOperation::class, ResumedOperation::class, TimeoutOperation::class)
    override fun cancel() {
        changeResumeCallbackState(ResumeCallbackState.Cancelled)
    }

    fun callbackTimeout(): Boolean {
         // True only if the timeout won the race; it does not throw when another outcome is
         // already stored.
         return atomicReference.compareAndSet(ResumeCallbackState.WaitFotResponse, ResumeCallbackState.Timeout)
    }

    @Throws(CancelledOperation::class, ResumedOperation::class, TimeoutOperation::class)
    override fun finishWithoutCardOperation() {
        changeResumeCallbackState(ResumeCallbackState.FinishWithoutCard)
    }

    @Throws(CancelledOperation::class, ResumedOperation::class, TimeoutOperation::class)
    internal fun changeResumeCallbackState(resumeCallbackState: ResumeCallbackState) {
        if (!atomicReference.compareAndSet(
                ResumeCallbackState.WaitFotResponse,
                resumeCallbackState
            )) {
            // The swap failed, so the stored state is the earlier winner and never
            // WaitFotResponse. For example, cancel() after resume(dto) throws ResumedOperation.
            handleResumeCallbackState(this.resumeCallbackState)
        }
    }

    @Throws(CancelledOperation::class, ResumedOperation::class, TimeoutOperation::class)
    internal fun handleResumeCallbackState(state: ResumeCallbackState): Unit =
        when (state) {

            is ResumeCallbackState.Resumed -> {
                throw ResumedOperation()
            }

            // Finishing without a card is reported with the same exception as a resume.
            ResumeCallbackState.FinishWithoutCard -> {
                throw ResumedOperation()
            }

            ResumeCallbackState.Cancelled -> {
                throw CancelledOperation()
            }

            ResumeCallbackState.Timeout -> {
                throw TimeoutOperation()
            }

            ResumeCallbackState.WaitFotResponse -> {
                throw IllegalStateException()
            }
        }

    internal val resumeCallbackState get() = atomicReference.get()

    /**
     * True once any outcome, including a timeout, has been stored.
     */
    fun isResponseReceived() = atomicReference.get() != ResumeCallbackState.WaitFotResponse
}
