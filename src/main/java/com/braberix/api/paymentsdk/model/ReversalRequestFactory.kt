/*
 * Builds a gateway reversal request for a transaction, optionally cut down to a partially approved
 * amount. Before prepare runs, createReversalRequest marks the shared transaction data as having
 * no card input and no authentication. prepare then fills only the base, financial and linked
 * financial fields. Afterwards, the factory writes the customer-reversal reason code, original
 * GUID, transaction type, EMV data, amount and currency.
 */
package com.braberix.api.paymentsdk.model

import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.response.domain.ProcessedAmount
import com.braberix.api.paymentsdk.transaction.TransactionData
import com.braberix.api.shared.MessageReasonCode
import com.braberix.api.shared.enums.AuthenticationEntity
import com.braberix.api.shared.enums.AuthenticationMethod
import com.braberix.api.shared.enums.CardDataInputMode
import com.braberix.api.shared.networking.crapi.model.ReversalRequest
import com.braberix.api.shared.operations.BaseOperation
import com.braberix.api.shared.operations.OperationWithAmountCurrencyAndTransactionId
import java.math.RoundingMode

internal object ReversalRequestFactory {

  @JvmStatic
  fun createReversalRequest(
    transactionData: TransactionData,
    operation: OperationWithAmountCurrencyAndTransactionId?,
    partiallyApprovedAmount: ProcessedAmount? = null
  ): ReversalRequest {
    val reversalRequest = ReversalRequest()
    // These three setters change InstancesManager.transactionData, which is not necessarily the
    // transactionData argument used for the rest of the request.
    InstancesManager.transactionData.cardDataInputMode = CardDataInputMode.UNSPECIFIED
    InstancesManager.transactionData.authenticationMethod = AuthenticationMethod.NOT_AUTHENTICATED
    InstancesManager.transactionData.authenticationEntity = AuthenticationEntity.NOT_AUTHENTICATED.code
    prepare(reversalRequest, transactionData, operation)
    reversalRequest.setCustomField("messageReasonCode", MessageReasonCode.CUSTOMER_REVERSAL.code)
    // A null operation leaves the original GUID null.
    reversalRequest.originalGuid = operation?.originalTransactionID
    reversalRequest.type = transactionData.transaction_type
    reversalRequest.emvData = transactionData.cardDetails?.generateEmvData()

    // The transaction must already have an amount; the non-null assertion throws if it does not.
    val transactionAmount = transactionData.amount!!
    val currency = transactionAmount.currency()

    // A partial amount is rounded half-up to the currency's fraction digits; for example 12.345
    // with two digits becomes "12.35". Without a partial amount, the full transaction amount is
    // sent.
    val newAmount = partiallyApprovedAmount?.let {
      partiallyApprovedAmount.value()
        .setScale(currency.fractionDigits, RoundingMode.HALF_UP)
        .toPlainString()
    } ?: transactionData.amount!!.value()

    reversalRequest.amount = newAmount
    // The currency always comes from the original transaction amount, even when a partial amount
    // is sent.
    reversalRequest.currency = currency.alpha

    return reversalRequest
  }

  @JvmStatic
  private fun prepare(
    request: ReversalRequest,
    transactionData: TransactionData,
    operation: BaseOperation? = null
  ) {
    SharedRequestFactory.prepareBaseRequest(request, operation)
    SharedRequestFactory.prepareFinancialRequest(request, transactionData)
    // Unlike refunds, no card-involved or amount preparation steps run; the amount and currency
    // are set directly by createReversalRequest.
    SharedRequestFactory.prepareLinkedFinancialRequest(request, transactionData)
  }
}
