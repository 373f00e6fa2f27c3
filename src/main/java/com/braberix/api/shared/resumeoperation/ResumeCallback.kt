/*
 * Handed to the app when a transaction waits for it (after a card was tokenized): the app resumes
 * it with the operation to run, finishes it without a card, or cancels it. Only the first answer
 * counts; a later one throws the exception of the answer that was given.
 */
package com.braberix.api.shared.resumeoperation

import com.braberix.api.shared.operations.OperationDto

interface ResumeCallback {
    @Throws(CancelledOperation::class, ResumedOperation::class, TimeoutOperation::class)
    fun resume(operationDto: OperationDto)

    @Throws(CancelledOperation::class, ResumedOperation::class, TimeoutOperation::class)
    fun finishWithoutCardOperation()

    @Throws(CancelledOperation::class, ResumedOperation::class, TimeoutOperation::class)
    fun cancel()
}
