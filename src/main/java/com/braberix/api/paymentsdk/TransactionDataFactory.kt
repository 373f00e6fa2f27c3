/*
 * Turns a payment operation into the TransactionData record that drives a transaction.
 * initializeTransactionDataKeeper first runs prepare, which copies amount, tip, customer reference
 * and tokenization flag from whichever operation interfaces match and sets the type via setType.
 * It then adds bypass, PIN-length, timeout and force-online settings read from
 * InstancesManager.configManager. updateAmountAndCurrency edits the shared
 * InstancesManager.transactionData directly.
 */
package com.braberix.api.paymentsdk

import com.braberix.api.paymentsdk.tlv.CardDetailsBuilder
import com.braberix.api.paymentsdk.transaction.TransactionAmount
import com.braberix.api.paymentsdk.transaction.TransactionData
import com.braberix.api.paymentsdk.utils.Utils
import com.braberix.api.shared.options.CommonInternalOptions
import com.braberix.api.shared.Currency
import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.Util
import com.braberix.api.shared.VerificationMethod
import com.braberix.api.shared.operations.BaseOperation
import com.braberix.api.shared.operations.CardPanOperation
import com.braberix.api.shared.operations.OperationWithAmountAndCurrency
import com.braberix.api.shared.operations.OperationWithoutParameters
import com.braberix.api.shared.operations.Operations
import com.braberix.api.shared.operations.SaleOperation
import com.braberix.api.shared.operations.TokenizeCardOperation
import com.braberix.api.shared.operations.TokenizedOperation

import java.math.BigInteger

internal object TransactionDataFactory {

    /**
     * Defaults give a fresh TransactionData and CardDetailsBuilder, and a null builder is also
     * replaced, so cardDetailsBuilder is never left null. The record passed in is mutated and
     * returned, not copied.
     */
    @JvmStatic
    fun initializeTransactionDataKeeper(
        operation: BaseOperation,
        data: TransactionData = TransactionData(),
        cardDetailsBuilder: CardDetailsBuilder? = CardDetailsBuilder()
    ): TransactionData {
        val transactionData = prepare(operation, data)
        transactionData.currentOperation = operation
        val bypassOptions = Utils.getBypassOptions(transactionData.currentOperation)
        val emvData = InstancesManager.configManager.emvCommonData()
        // PIN bypass needs both the EMV flag equal to "1" and the operation's bypass option;
        // either alone leaves it false. Bypass-all follows the same two-part rule.
        val pinBypassEnabled = emvData.bypassPin == "1" && bypassOptions.pinBypass
        val bypassAllEnabled =
            (emvData.bypassAllFlag == "1" && bypassOptions.bypassAll)
        transactionData.pinBypassEnabled = pinBypassEnabled
        transactionData.signatureBypassEnabled = bypassOptions.signatureBypass
        // With PIN bypass a length of 0 is accepted, so PIN entry can be skipped; otherwise
        // lengths run from 4 to 12.
        transactionData.expectedPinLength = if (pinBypassEnabled) {
            "0,4,5,6,7,8,9,10,11,12"
        } else {
            "4,5,6,7,8,9,10,11,12"
        }
        transactionData.bypassAllEnabled = bypassAllEnabled
        transactionData.cardDetailsBuilder = cardDetailsBuilder ?: CardDetailsBuilder()
        // The configured card reading timeout is multiplied by 1000 as a Long, so a value of 30
        // gives 30000.
        transactionData.cardReaderTimeOutLimit =
            (InstancesManager.configManager.generalConfig().cardReadingTimeout) * 1000L

        // Reset on every call, so a record reused for a next operation does not carry over the
        // previous signature, success or CVM state.
        transactionData.signatureRequired = "0"
        transactionData.successResponse = "0"

        transactionData.cvmType = VerificationMethod.NOT_REQUIRED

        (operation.options as? CommonInternalOptions)?.let {
            transactionData.transactionReference = it.transactionReference
        }

        transactionData.forceOnline =
            Util.stringFlagToBoolean(InstancesManager.configManager.emvCommonData().forceOnline)
        return transactionData
    }

    /**
     * Passes the record's own cardDetailsBuilder back in, so collected card details survive;
     * fields prepare leaves untouched for the new operation, such as amount or customer reference,
     * keep their old values.
     */
    fun updateTransactionDataWithNextOperation(
        operation: BaseOperation,
        transactionData: TransactionData
    )= initializeTransactionDataKeeper(operation,transactionData,transactionData.cardDetailsBuilder)

    private fun setType(operation: BaseOperation): TransactionType {
        // saleAndTokenizeCard maps to SALE like a plain sale; any type not listed becomes
        // UNDEFINED.
        return when (operation.type) {
            Operations.sale,
            Operations.saleAndTokenizeCard -> TransactionType.SALE

            Operations.refund -> TransactionType.REFUND
            Operations.refundReversal -> TransactionType.VOID_REFUND
            Operations.saleReversal -> TransactionType.VOID_SALE
            Operations.preAuthorization -> TransactionType.PRE_AUTHORIZATION
            Operations.tokenizeCard -> TransactionType.TOKENIZE_CARD
            Operations.tokenizedOperation -> TransactionType.TOKENIZED_OPERATION
            Operations.cardPan -> TransactionType.CARD_PAN
            else -> TransactionType.UNDEFINED
        }
    }

    private fun prepare(
        operation: BaseOperation,
        transactionData: TransactionData
    ): TransactionData {

        // The checks are independent ifs, so an operation matching several interfaces gets each
        // assignment in turn and the last wins; a TokenizeCardOperation or CardPanOperation always
        // ends with the default tokenize amount and currency.
        if (operation is OperationWithAmountAndCurrency) {
            val a = operation.amount
            val c = operation.currency
            val t = getTipAmount(operation)
            transactionData.amount = TransactionAmount(a, c, t)
            // A blank customer reference leaves any earlier value in place rather than clearing
            // it.
            if (!operation.customerReference.isBlank()) {
                transactionData.customerReference = operation.customerReference
            }
        }
        if (operation is TokenizedOperation) {
            val a = Constants.DEFAULT_TOKENIZE_AMOUNT
            val c = (operation as TokenizedOperation).currency()
            transactionData.amount = TransactionAmount(a, c)
        }
        if (operation is OperationWithoutParameters) {
            if (!operation.customerReference.isBlank()) {
                transactionData.customerReference = operation.customerReference
            }
        }
        if (operation is SaleOperation) {
            transactionData.card_tokenization = operation.tokenize == "1"
        }
        if (operation is TokenizeCardOperation || operation is CardPanOperation) {
            val a = Constants.DEFAULT_TOKENIZE_AMOUNT
            val c = Constants.DEFAULT_TOKENIZE_CURRENCY
            transactionData.amount = TransactionAmount(a, c)
        }

        /* get the type from the operation that we parse. */
        transactionData.transaction_type = setType(operation)

        return transactionData
    }

    /**
     * Tip comes only from a SaleOperation whose tipConfiguration and tipAmount are both non-null;
     * a sale without tip configuration gets zero.
     */
    private fun getTipAmount(operation: OperationWithAmountAndCurrency): BigInteger {
        return if (operation is SaleOperation) {
            val tipConfig = operation.tipConfiguration
            val tipAmount = tipConfig?.tipAmount
            tipAmount ?: BigInteger.ZERO
        } else BigInteger.ZERO
    }

    @JvmStatic
    fun updateAmountAndCurrency(amount: String, currency: Currency) {
        // BigInteger parsing throws NumberFormatException for an empty or non-numeric string, and
        // the amount is built without a tip argument.
        val a = BigInteger(amount)
        InstancesManager.transactionData.amount = TransactionAmount(a, currency)
    }
}
