/*
 * Builds a PaymentRequest for a sale through the CommonRequestFactory steps. Base, financial,
 * card-involved, and amount-and-currency fields are filled in that order, followed by money
 * remittance fields when the options are MoneyRemittance. Track2 data, the tokenization flag and
 * the tip are added after prepare returns.
 */
package com.braberix.api.paymentsdk.model

import com.braberix.api.paymentsdk.transaction.TransactionData
import com.braberix.api.shared.Logger
import com.braberix.api.shared.networking.crapi.model.PaymentRequest
import com.braberix.api.shared.operations.BaseOperation
import com.braberix.api.shared.operations.OperationWithAmountAndCurrency
import com.braberix.api.shared.operations.SaleOperation
import com.braberix.api.shared.options.MoneyRemittance

object PaymentRequestFactory{

    @JvmStatic
    fun createPaymentRequest(transactionData: TransactionData, operation: SaleOperation): PaymentRequest {
        // This logs whenever card details exist; their track2Data itself is not checked.
        transactionData.cardDetails?.let {
            Logger.info("Track2Data is not null")
        }

        val request = PaymentRequest()

        request.prepare(transactionData, operation)

        request.track2Data = transactionData.cardDetails?.track2Data
        // "1" asks for tokenization; otherwise the field stays null.
        request.tokenizeCard = if (transactionData.card_tokenization) "1" else null
        // A null amount gives an empty tip string.
        request.tipAmount = transactionData.amount?.tipAmount() ?: ""

        return request
    }

    @JvmStatic
    private fun PaymentRequest.prepare(
        transactionData: TransactionData,
        operation: BaseOperation? = null
    ) {

        CommonRequestFactory.prepareBaseRequest(this, operation)
        CommonRequestFactory.prepareFinancialRequest(this, transactionData)
        CommonRequestFactory.prepareCardInvolvedRequest(this, transactionData)
        // The cast throws ClassCastException if the operation does not implement
        // OperationWithAmountAndCurrency.
        val currency = operation as OperationWithAmountAndCurrency
        CommonRequestFactory.prepareCardInvolvedWithAmountAndCurrencyRequest(this, transactionData, currency)

        currency.options.let {
            if (it is MoneyRemittance) CommonRequestFactory.prepareMoneyRemittanceRequest(this, it)
        }
    }
}
