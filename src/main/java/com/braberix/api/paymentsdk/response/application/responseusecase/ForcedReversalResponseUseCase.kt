/*
 * Reports the outcome of a forced reversal. One instance is created per reversal and holds the
 * original response and the message type to report. A declined reversal reports the original
 * transaction's result. Otherwise the result is built from the reversal response and reshaped with
 * the stored message type and the current operation and transaction type. Either way a single
 * TransactionFinished event is posted on the shared async handler.
 */
package com.braberix.api.paymentsdk.response.application.responseusecase

import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.eventhandling.AsyncEventListener
import com.braberix.api.paymentsdk.eventhandling.transactionresult.domain.TransactionResultEvents
import com.braberix.api.paymentsdk.response.domain.ResponseDTO
import com.braberix.api.paymentsdk.response.domain.ResponseEvent
import com.braberix.api.shared.FinancialStatus
import com.braberix.api.shared.Logger
import com.braberix.api.shared.MessageType
import com.braberix.api.shared.TransactionResultFactory

/**
 * The original response is kept because the reversal response alone is not enough to report the
 * outcome when the reversal is declined.
 */
internal class ForcedReversalResponseUseCase(
    private val messageType: MessageType,
    private val originalResponseDTO: ResponseDTO,
) : AsyncEventListener<ResponseEvent.ForcedReversalResponseEvent> {
    override suspend fun execute(eventPayload: ResponseEvent.ForcedReversalResponseEvent) {
        Logger.info("*** Forced Reversal Response Use Case ***")

        // Only DECLINED takes this path; every other financial status is reported from the
        // reversal response.
        if (eventPayload.responseDTO.baseFinancialResponseDTO.financialStatus == FinancialStatus.DECLINED) {
            Logger.info("Forced Reversal declined: Reporting transaction result of the original transaction")
            InstancesManager.asyncEventHandler.handleEvent(
                TransactionResultEvents.TransactionFinished(
                    InstancesManager.transactionData.generateTransactionResult(
                        originalResponseDTO
                    )
                )
            )
        } else {

            // The stored message type, not one taken from the response, labels the reversal result
            // along with the current operation and transaction type.
            InstancesManager.asyncEventHandler.handleEvent(
                TransactionResultEvents.TransactionFinished(
                    TransactionResultFactory.getTransactionResultFromTransaction(
                        InstancesManager.transactionData.generateTransactionResult(
                            eventPayload.responseDTO,
                        ),
                        messageType,
                        InstancesManager.transactionData.currentOperation,
                        InstancesManager.transactionData.currentTransactionType,
                    ),
                ),
            )
        }
    }
}
