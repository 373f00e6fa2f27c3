/*
 * Reports the outcome of a cloud-originated sale reversal that resumes after a dependant step;
 * every path ends by passing a TransactionResult to TransactionResultHandler.transactionFinished.
 * cancel and finishWithoutCardOperation build the result locally without calling the Hapi
 * delegate. executeDependantOperation starts a tokenized operation on the delegate and sends a
 * result here only when that start fails.
 */
package com.braberix.api.cloud.application.cloudoperations.dependantoperation

import com.braberix.api.Hapi
import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.emv.TransactionResultHandler
import com.braberix.api.paymentsdk.transaction.TransactionAmount
import com.braberix.api.shared.Currency
import com.braberix.api.shared.FinancialStatus
import com.braberix.api.shared.TransactionResult
import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.operations.OperationDto
import com.braberix.api.shared.options.InternalSaleReversalOptions
import com.braberix.api.shared.options.TransactionOrigin

import java.math.BigInteger
import java.util.UUID

class ResumeDependantSaleReversalExecutorImpl(
    private val currency: Currency,
    private val originalTransactionId: String,
    private val options: InternalSaleReversalOptions,
    private val delegate: Hapi
) : ResumeDependantOperationExecutor {

    override fun cancel() {
        // Overwrites the shared transaction amount with zero in the constructor's currency, while
        // the cancelled result itself carries Currency.Unknown.
        InstancesManager.transactionData.amount = TransactionAmount(BigInteger.ZERO, currency)
        val transactionResult = TransactionResult()
        transactionResult.finStatus = FinancialStatus.CANCELLED
        transactionResult.type = TransactionType.VOID_SALE
        transactionResult.currency = Currency.Unknown
        transactionResult.totalAmount = BigInteger.ZERO
        transactionResult.transactionOrigin = TransactionOrigin.CLOUD
        transactionResult.originalEFTTransactionID = originalTransactionId
        sendTransactionResult(transactionResult)
    }

    /**
     * The parameters shadow the constructor's currency and originalTransactionId, so the values
     * passed in here win.
     */
    override fun executeDependantOperation(
        amount: BigInteger,
        currency: Currency,
        originalTransactionId: String,
        cardPresent: Boolean
    ) {
        // Mutates the shared options object, so the flag stays set on it for later calls.
        options.cardPresent = cardPresent
        val saleReversal = OperationDto.SaleReversal(
            amount,
            currency,
            originalTransactionId,
            options
        )
        val callbackBehaviour = delegate.tokenizedOperation(currency, saleReversal, options)
        // If the delegate reports the operation did not start, a FAILED result built from the
        // shared transaction data is sent; otherwise this method sends nothing.
        if (!callbackBehaviour.operationStarted) {
            val result = InstancesManager.transactionData.generateTransactionResultWithoutResponse()
            result.finStatus = FinancialStatus.FAILED
            result.transactionOrigin = TransactionOrigin.CLOUD
            sendTransactionResult(result)
        }
    }

    /**
     * Reports an AUTHORISED zero-amount void with no card step.
     */
    override fun finishWithoutCardOperation() {
        val transactionResult = InstancesManager.transactionData.generateTransactionResultWithoutResponse()
        transactionResult.finStatus = FinancialStatus.AUTHORISED
        transactionResult.type = TransactionType.VOID_SALE
        transactionResult.currency = currency
        transactionResult.totalAmount = BigInteger.ZERO
        transactionResult.transactionOrigin = TransactionOrigin.CLOUD
        // One fresh random UUID serves as both transactionID and eFTTransactionID.
        transactionResult.transactionID = UUID.randomUUID().toString()
        transactionResult.eFTTransactionID = transactionResult.transactionID
        transactionResult.originalEFTTransactionID = originalTransactionId
        // Sets the card reader's flag to true as a side effect before reporting.
        InstancesManager.cardReader.setCardPresent(true)
        sendTransactionResult(transactionResult)
    }

    /**
     * Single exit shared by all three paths.
     */
    internal fun sendTransactionResult(transactionResult: TransactionResult) {
        TransactionResultHandler.transactionFinished(transactionResult)
    }
}
