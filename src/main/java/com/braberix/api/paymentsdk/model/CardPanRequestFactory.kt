/*
 * Builds a CardPanRequest from transaction data alone. prepare runs only the base, financial and
 * card-involved SharedRequestFactory steps and passes no operation, so no amount, currency or
 * remittance fields are added. Track2 data is copied in afterwards.
 */
package com.braberix.api.paymentsdk.model

import com.braberix.api.paymentsdk.transaction.TransactionData
import com.braberix.api.shared.networking.crapi.model.CardPanRequest
import com.braberix.api.shared.operations.BaseOperation

object CardPanRequestFactory{

    @JvmStatic
    fun createCardPanRequest(transactionData: TransactionData): CardPanRequest {
        val cardPanRequest = CardPanRequest()

        cardPanRequest.prepare(transactionData)
        // This is null when the transaction has no card details.
        cardPanRequest.track2Data = transactionData.cardDetails?.track2Data

        return cardPanRequest
    }

    private fun CardPanRequest.prepare(
        transactionData: TransactionData,
        operation: BaseOperation? = null
    ) {
        SharedRequestFactory.prepareBaseRequest(this, operation)
        SharedRequestFactory.prepareFinancialRequest(this, transactionData)
        SharedRequestFactory.prepareCardInvolvedRequest(this, transactionData)
    }
}
