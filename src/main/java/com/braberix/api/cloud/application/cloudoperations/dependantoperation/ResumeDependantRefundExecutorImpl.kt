/*
 * Carries out the integrator's decision for a dependant refund that came from the cloud. Each path
 * ends in a TransactionResult handed to TransactionResultHandler. Cancel and finish-without-card
 * build that result here, with a zero amount, CLOUD origin and the constructor's currency and
 * original id. Running the refund asks the delegate to start a tokenized refund, using the values
 * passed in, and reports a result itself only when the start is refused.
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
import com.braberix.api.shared.options.InternalRefundOptions
import com.braberix.api.shared.options.TransactionOrigin
import java.math.BigInteger
import java.util.UUID

internal class ResumeDependantRefundExecutorImpl(
    private val currency: Currency,
    private val options: InternalRefundOptions,
    private val originalTransactionId: String,
    private val delegate: Hapi
) : ResumeDependantOperationExecutor {

    override fun cancel() {
        val transactionData: TransactionData = InstancesManager.transactionData
        val zero = BigInteger.ZERO
        // Resets the shared transaction data to a zero amount in this currency, so it matches the
        // zero-total CANCELLED refund sent below.
        transactionData.amount = TransactionAmount(zero, currency)
        val result = TransactionResult().apply {
            finStatus = FinancialStatus.CANCELLED
            type = TransactionType.REFUND
            currency = this@ResumeDependantRefundExecutorImpl.currency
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
        // A blank id, for example "" or "   ", becomes null, so the refund is built without a link
        // to an original transaction.
        val validatedOriginalTransactionId = if (originalTransactionId.isBlank()) null else originalTransactionId
        val refund = OperationDto.Refund(amount, currency, validatedOriginalTransactionId, options)
        val response = delegate.tokenizedOperation(currency, refund, options)
        // Once the refund has started, its own flow produces the result; only a refused start is
        // reported here, marked FAILED.
        if (!response.operationStarted) {
            val result: TransactionResult = InstancesManager.transactionData.generateTransactionResultWithoutResponse()
            result.finStatus = FinancialStatus.FAILED
            sendTransactionResult(result)
        }
    }

    override fun finishWithoutCardOperation() {
        // Starts from the shared transaction data and overrides it as an AUTHORISED zero-amount
        // refund. A fresh UUID serves as both transactionID and eFTTransactionID.
        val result: TransactionResult = InstancesManager.transactionData.generateTransactionResultWithoutResponse()
        result.apply {
            originalEFTTransactionID = originalTransactionId
            finStatus = FinancialStatus.AUTHORISED
            type = TransactionType.REFUND
            currency = this@ResumeDependantRefundExecutorImpl.currency
            totalAmount = BigInteger.ZERO
            transactionOrigin = TransactionOrigin.CLOUD
            transactionID = UUID.randomUUID().toString()
            eFTTransactionID = transactionID
        }
        // The card reader is flagged as card present before the result is sent.
        InstancesManager.cardReader.setCardPresent(true)
        sendTransactionResult(result)
    }

    internal fun sendTransactionResult(transactionResult: TransactionResult) {
        TransactionResultHandler.transactionFinished(transactionResult)
    }
}
