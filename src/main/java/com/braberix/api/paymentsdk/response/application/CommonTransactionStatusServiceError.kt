/*
 * Finishes a transaction whose status lookup failed. It builds a status-unknown result from the
 * current transaction data and wraps it with the translated transaction-not-found message and a
 * financial status. The result is posted as a TransactionFinished event on the shared async
 * handler.
 */
package com.braberix.api.paymentsdk.response.application

import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.eventhandling.transactionresult.domain.TransactionResultEvents
import com.braberix.api.paymentsdk.response.domain.TransactionStatusServiceError
import com.braberix.api.shared.FinancialStatus
import com.braberix.api.shared.TransactionResultFactory
import com.braberix.api.shared.i18n.I18n
import com.braberix.api.shared.i18n.I18nStrings
import com.braberix.api.shared.networking.microservices.TransactionNotFoundException

class CommonTransactionStatusServiceError : TransactionStatusServiceError {
    override fun handle(exception: Exception) {
        val transactionFailed = TransactionResultFactory.transactionStatusUnknown(
            InstancesManager.transactionData.generateTransactionResultWithoutResponse(),
            InstancesManager.transactionData.transaction_type
        )

        // Only a TransactionNotFoundException marks the transaction FAILED. Any other exception
        // leaves the outcome UNDEFINED.
        val financialStatusWhenExpiredTransaction =
            if (exception is TransactionNotFoundException) FinancialStatus.FAILED
            else FinancialStatus.UNDEFINED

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
