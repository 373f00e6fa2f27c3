/*
 * Turns the MoTo dialog's callbacks into one Result for a suspended coroutine. Approval resumes it
 * with the card, and cancel or timeout resumes it with a UserCancelled or DialogTimeout error.
 * Only the first callback counts.
 */
package com.braberix.api.shared.moto.ui

import com.braberix.api.moto.ui.MoToListener
import com.braberix.api.shared.Logger
import com.braberix.api.shared.MoToPaymentData
import com.braberix.api.shared.Result
import com.braberix.api.shared.dialogs.exceptions.DialogTimeout
import com.braberix.api.shared.dialogs.exceptions.UserCancelled
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class MotoListenerImpl(
    continuation: Continuation<Result<MoToPaymentData>>
) : MoToListener {

    private val continuation: Continuation<Result<MoToPaymentData>> = continuation

    // Guard to ensure we only resume the continuation once
    private val resumed = AtomicBoolean(false)

    /**
     * compareAndSet lets exactly one caller set the flag, even across threads. Resuming a
     * continuation twice throws, so later callbacks are logged and dropped instead.
     */
    private fun resumeOnce(result: Result<MoToPaymentData>) {
        if (resumed.compareAndSet(false, true)) {
            continuation.resume(result)
        } else {
            Logger.error("[MotoListenerImpl] Attempted to resume continuation more than once. Ignoring duplicate callback.")
        }
    }

    override fun onApprove(card: MoToPaymentData.Card) {
        resumeOnce(Result.Success(card))
    }

    override fun onCancel() {
        resumeOnce(Result.Error(UserCancelled()))
    }

    override fun onTimeout() {
        resumeOnce(Result.Error(DialogTimeout()))
    }
}
