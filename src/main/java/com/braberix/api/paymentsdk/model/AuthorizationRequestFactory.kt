/*
 * Builds an AuthorizationRequest for a sale. The private prepare extension runs the
 * SharedRequestFactory steps in order: base, financial, card-involved, then amount and currency,
 * then money remittance when the options are MoneyRemittance. After prepare returns,
 * createAuthorizationRequest adds the tokenization flag and the tip amount.
 */
package com.braberix.api.paymentsdk.model

import com.braberix.api.paymentsdk.transaction.TransactionData
import com.braberix.api.shared.networking.crapi.model.AuthorizationRequest
import com.braberix.api.shared.operations.BaseOperation
import com.braberix.api.shared.operations.OperationWithAmountAndCurrency
import com.braberix.api.shared.operations.SaleOperation
import com.braberix.api.shared.options.MoneyRemittance

object AuthorizationRequestFactory{

    @JvmStatic
    fun createAuthorizationRequest(transactionData: TransactionData, operation: SaleOperation): AuthorizationRequest {

        val request = AuthorizationRequest()

        request.prepare(transactionData, operation)

        // "1" asks for tokenization; otherwise the field stays null rather than holding another
        // value.
        request.tokenizeCard = if (transactionData.card_tokenization) "1" else null
        // An absent amount gives an empty tip string, not null.
        request.tipAmount = transactionData.amount?.tipAmount() ?: ""

        return request
    }

    @JvmStatic
    private fun AuthorizationRequest.prepare(
        transactionData: TransactionData,
        operation: BaseOperation? = null
    ) {

        SharedRequestFactory.prepareBaseRequest(this, operation)
        SharedRequestFactory.prepareFinancialRequest(this, transactionData)
        SharedRequestFactory.prepareCardInvolvedRequest(this, transactionData)
        // The cast throws ClassCastException if the operation does not implement
        // OperationWithAmountAndCurrency.
        val currency = operation as OperationWithAmountAndCurrency
        SharedRequestFactory.prepareCardInvolvedWithAmountAndCurrencyRequest(this, transactionData, currency)

        currency.options.let {
            if (it is MoneyRemittance) SharedRequestFactory.prepareMoneyRemittanceRequest(this, it)
        }
    }
}
