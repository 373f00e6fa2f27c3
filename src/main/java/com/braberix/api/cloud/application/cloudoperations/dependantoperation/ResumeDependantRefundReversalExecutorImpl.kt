/*
 * Carries out the integrator's decision for a dependant refund reversal, reported as VOID_REFUND.
 * Like the refund executor, each path ends in a TransactionResult passed to
 * TransactionResultHandler. Cancel and finish-without-card build that result here with a zero
 * total and CLOUD origin. Running the reversal asks the delegate to start a tokenized refund
 * reversal and reports only a refused start.
 */
package com.braberix.api.cloud.application.cloudoperations.dependantoperation

import com.braberix.api.Hapi
import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.emv.TransactionResultHandler
import com.braberix.api.paymentsdk.transaction.TransactionAmount
import com.braberix.api.paymentsdk.transaction.TransactionData
import com.braberix.api.shared.Currency
import com.braberix.api.shared.FinancialStatus
import com.braberix.api.shared.TransactionResult
import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.operations.OperationDto
import com.braberix.api.shared.options.InternalRefundReversalOptions
import com.braberix.api.shared.options.TransactionOrigin
import java.math.BigInteger
import java.util.UUID

internal class ResumeDependantRefundReversalExecutorImpl(
    private val currency: Currency,
    private val originalTransactionId: String,
    private val options: InternalRefundReversalOptions,
    private val delegate: Hapi
) : ResumeDependantOperationExecutor {

    override fun cancel() {
        val transactionData: TransactionData = InstancesManager.transactionData
        val zero = BigInteger.ZERO
        // The shared transaction data is zeroed in the constructor's currency, yet the CANCELLED
        // result itself reports Currency.Unknown.
        transactionData.amount = TransactionAmount(zero, currency)
        val result = TransactionResult().apply {
            finStatus = FinancialStatus.CANCELLED
            type = TransactionType.VOID_REFUND
            currency = Currency.Unknown
            totalAmount = zero
            transactionOrigin = TransactionOrigin.CLOUD
            originalEFTTransactionID = originalTransactionId
        }
        sendTransactionResult(result)
    }

    override fun executeDependantOperation(
        amount: BigInteger,
        currency: Currency,
        originalTransactionId: String,
        cardPresent: Boolean
    ) {
        // The original id is passed as given; unlike the refund executor, a blank id is not turned
        // into null.
        val refundReversal = OperationDto.RefundReversal(amount, currency, originalTransactionId, options)
        val response = delegate.tokenizedOperation(currency, refundReversal, options)
        // A started reversal reports through its own flow; only a refused start produces a FAILED
        // result here.
        if (!response.operationStarted) {
            val result: TransactionResult = InstancesManager.transactionData.generateTransactionResultWithoutResponse()
            result.finStatus = FinancialStatus.FAILED
            sendTransactionResult(result)
        }
    }

    override fun finishWithoutCardOperation() {
        // Overrides the shared transaction data as an AUTHORISED VOID_REFUND of zero in the
        // constructor's currency. A fresh UUID is used as both transactionID and eFTTransactionID,
        // and the result is tied to the original id.
        val result: TransactionResult = InstancesManager.transactionData.generateTransactionResultWithoutResponse()
        result.apply {
            finStatus = FinancialStatus.AUTHORISED
            type = TransactionType.VOID_REFUND
            currency = this@ResumeDependantRefundReversalExecutorImpl.currency
            totalAmount = BigInteger.ZERO
            transactionOrigin = TransactionOrigin.CLOUD
            transactionID = UUID.randomUUID().toString()
            eFTTransactionID = transactionID
            originalEFTTransactionID = originalTransactionId
        }
        // The card reader is flagged as card present before the result goes out, as in the refund
        // executor.
        InstancesManager.cardReader.setCardPresent(true)
        sendTransactionResult(result)
    }

    internal fun sendTransactionResult(transactionResult: TransactionResult) {
        TransactionResultHandler.transactionFinished(transactionResult)
    }
}
