/*
 * Lists the states a resume callback can hold: waiting, or one final outcome. Only Resumed carries
 * the operation.
 */
package com.braberix.api.paymentsdk.emv.callback.resumecallback

import com.braberix.api.shared.operations.OperationDto

sealed class ResumeCallbackState {
    data class Resumed(val operationDto: OperationDto) : ResumeCallbackState()
    data object WaitFotResponse : ResumeCallbackState()
    data object Cancelled : ResumeCallbackState()
    data object Timeout: ResumeCallbackState()
    data object FinishWithoutCard : ResumeCallbackState()
}
