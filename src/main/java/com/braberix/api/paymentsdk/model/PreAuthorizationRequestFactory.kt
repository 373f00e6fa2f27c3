/*
 * Builds a PreAuthorizationRequest. prepare runs the SharedRequestFactory base, financial,
 * card-involved, and amount-and-currency steps, with no money remittance step. Scenario-dependent
 * values and the tip are applied after that.
 */
package com.braberix.api.paymentsdk.model

import com.braberix.api.paymentsdk.transaction.TransactionData
import com.braberix.api.shared.networking.crapi.model.PreAuthorizationRequest
import com.braberix.api.shared.operations.BaseOperation
import com.braberix.api.shared.operations.OperationWithAmountAndCurrency
import com.braberix.api.shared.operations.PreAuthorizationOperation

object PreAuthorizationRequestFactory{

    @JvmStatic
    fun createPreAuthorizationRequest(
        transactionData: TransactionData,
        operation: PreAuthorizationOperation
    ): PreAuthorizationRequest {
        val request = PreAuthorizationRequest()

        request.prepare(transactionData, operation)

        // This runs after prepare, so any field it writes overrides what the prepare steps set.
        RequestFactory.setValueBasedOnPaymentScenario(request, transactionData.payment_scenario)
        // An absent amount gives an empty tip string.
        request.tipAmount = transactionData.amount?.tipAmount() ?: ""

        return request
    }

    @JvmStatic
    private fun PreAuthorizationRequest.prepare(
        transactionData: TransactionData,
        operation: BaseOperation? = null
    ) {
        SharedRequestFactory.prepareBaseRequest(this, operation)
        SharedRequestFactory.prepareFinancialRequest(this, transactionData)
        SharedRequestFactory.prepareCardInvolvedRequest(this, transactionData)
        // The cast throws ClassCastException if the operation does not implement
        // OperationWithAmountAndCurrency.
        SharedRequestFactory.prepareCardInvolvedWithAmountAndCurrencyRequest(
            this, transactionData,
            operation as OperationWithAmountAndCurrency
        )
    }
}
