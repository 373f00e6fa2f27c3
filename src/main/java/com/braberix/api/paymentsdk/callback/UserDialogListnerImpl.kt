/*
 * Bridges dialog callbacks to a suspended coroutine: each callback resumes the one stored
 * continuation with a Result, so only one of them may fire per instance.
 */
package com.braberix.api.paymentsdk.callback

import com.braberix.api.shared.Result
import com.braberix.api.shared.dialogs.exceptions.DialogTimeout
import com.braberix.api.shared.dialogs.exceptions.UserCancelled

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class UserDialogListnerImpl(private val continuation: Continuation<Result<Any>>) : UserDialogListner {
    override fun onCancelled() {
        continuation.resume(
            Result.Error(UserCancelled())
        )

    }

    /**
     * Whatever the dialog saved is passed through unchanged.
     */
    override fun onSave(data: Any) {
        continuation.resume(Result.Success(data))
    }

    override fun onTimeOut() {
        continuation.resume(
                Result.Error(DialogTimeout())
        )
    }
}
