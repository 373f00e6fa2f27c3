/*
 * Handed to the app with a dependant refund or reversal: the app resumes it with the operation to
 * run, finishes it without reading a card, or cancels it.
 */
package com.braberix.api.shared.dependantoperations

interface ResumeDependantOperation {
    fun executeDependantOperation(dependantOperationDTO: DependantOperationDTO)
    fun finishWithoutCardOperation()
    fun cancel()
}
