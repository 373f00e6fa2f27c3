/*
 * Builds the gateway refund request from the current transaction data and a refund operation.
 * createRefundRequest creates an empty RefundRequest and fills it with prepare. It then has
 * RequestFactory set the track 2 data and payment code for the transaction's payment scenario.
 * prepare calls the SharedRequestFactory steps in a fixed order: base, financial, card-involved,
 * amount and currency, linked financial, and money remittance only when the options ask for it.
 */
package com.braberix.api.paymentsdk.model

import com.braberix.api.paymentsdk.transaction.TransactionData
import com.braberix.api.shared.networking.crapi.model.RefundRequest
import com.braberix.api.shared.operations.BaseOperation
import com.braberix.api.shared.operations.OperationWithAmountAndCurrency
import com.braberix.api.shared.operations.RefundOperation
import com.braberix.api.shared.options.MoneyRemittance

internal object RefundRequestFactory {

  @JvmStatic
  fun createRefundRequest(
    transactionData: TransactionData,
    operation: RefundOperation
  ): RefundRequest {
    val refundRequest = RefundRequest()
    prepare(refundRequest, transactionData, operation)
    // This runs after prepare, so the scenario-specific track 2 data and payment code are written
    // onto a request whose shared fields are already filled.
    RequestFactory.setValueBasedOnPaymentScenario(refundRequest, transactionData.payment_scenario)
    return refundRequest
  }

  @JvmStatic
  private fun prepare(
    request: RefundRequest,
    transactionData: TransactionData,
    operation: BaseOperation? = null
  ) {
    SharedRequestFactory.prepareBaseRequest(request, operation)
    SharedRequestFactory.prepareFinancialRequest(request, transactionData)
    SharedRequestFactory.prepareCardInvolvedRequest(request, transactionData)
    // The operation must implement OperationWithAmountAndCurrency; the cast throws otherwise, and
    // also for the null default.
    val operationWithAmount = operation as OperationWithAmountAndCurrency
    SharedRequestFactory.prepareCardInvolvedWithAmountAndCurrencyRequest(request, transactionData, operationWithAmount)
    SharedRequestFactory.prepareLinkedFinancialRequest(request, transactionData)
    val options = operationWithAmount.options
    // Remittance fields are added only when the operation's options are a MoneyRemittance; any
    // other options type leaves them unset.
    if (options is MoneyRemittance) {
      SharedRequestFactory.prepareMoneyRemittanceRequest(request, options)
    }
  }
}
