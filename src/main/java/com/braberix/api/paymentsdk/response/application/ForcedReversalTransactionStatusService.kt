/*
 * Handles a failed status lookup after a forced reversal. A not-found answer is treated as a
 * success and yields a normal result built from the responseDTO this handler was given. Any other
 * error yields the same status-unknown, transaction-not-found result as the common handler.
 */
package com.braberix.api.paymentsdk.response.application

import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.eventhandling.transactionresult.domain.TransactionResultEvents
import com.braberix.api.paymentsdk.response.domain.ResponseDTO
import com.braberix.api.paymentsdk.response.domain.TransactionStatusServiceError
import com.braberix.api.shared.FinancialStatus
import com.braberix.api.shared.Logger
import com.braberix.api.shared.TransactionResultFactory
import com.braberix.api.shared.i18n.I18n
import com.braberix.api.shared.i18n.I18nStrings
import com.braberix.api.shared.networking.microservices.TransactionNotFoundException

class ForcedReversalTransactionStatusService(
    private val responseDTO: ResponseDTO
) : TransactionStatusServiceError {

    override fun handle(exception: Exception) {
        if (exception is TransactionNotFoundException) {
            Logger.info("ForcedReversalResponseCallbackCr -> Error: ${exception.message}")
            // These flags are written before generateTransactionResult runs, so the result built
            // next from transactionData reports success with no signature.
            InstancesManager.transactionData.successResponse = "1"
            InstancesManager.transactionData.signatureRequired = "0"
            InstancesManager.asyncEventHandler.handleEvent(TransactionResultEvents.TransactionFinished(InstancesManager.transactionData.generateTransactionResult(responseDTO)))
        } else {
            // The status here is always UNDEFINED, never FAILED, because a not-found exception
            // never reaches this branch.
            val financialStatusWhenExpiredTransaction = FinancialStatus.UNDEFINED
            val transactionFailed = TransactionResultFactory.transactionStatusUnknown(
                InstancesManager.transactionData.generateTransactionResultWithoutResponse(),
                InstancesManager.transactionData.transaction_type
            )

            InstancesManager.asyncEventHandler.handleEvent(
                TransactionResultEvents.TransactionFinished(
                    TransactionResultFactory.getTransactionResultFromTransaction(
                        I18n.translate(I18nStrings.TRANSACTION_NOT_FOUND),
                        financialStatusWhenExpiredTransaction,
                        transactionFailed
                    )
                )
            )
        }
    }
}
