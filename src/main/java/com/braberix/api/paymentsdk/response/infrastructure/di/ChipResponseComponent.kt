/*
 * Sub-graph of the chip (contact EMV) response handling, bound to the card details, amount,
 * currency and AID of the transaction.
 */
package com.braberix.api.paymentsdk.response.infrastructure.di

import com.braberix.api.paymentsdk.response.application.responseusecase.ChipRefundResponseAsyncEventListener
import com.braberix.api.paymentsdk.response.application.responseusecase.ChipTransactionCompletedAsyncEventListener
import com.braberix.api.paymentsdk.response.application.responseusecase.PartialApprovalAsyncEventListener
import com.braberix.api.paymentsdk.response.application.responseusecase.PerformSecondAcAsyncEventListener
import com.braberix.api.paymentsdk.response.infrastructure.retrofit.ChipAuthorizationResponseRetrofitListener
import com.braberix.api.paymentsdk.response.infrastructure.retrofit.ChipEmvPreAuthorizationResponseRetrofitListener
import com.braberix.api.paymentsdk.response.infrastructure.retrofit.TokenizedChipAuthorizationResponseRetrofitListener
import com.braberix.api.paymentsdk.response.infrastructure.retrofit.linkedrefund.ChipLinkedRefundResponseRetrofitListener
import com.braberix.api.paymentsdk.response.infrastructure.retrofit.refund.ChipRefundResponseRetrofitListener
import com.braberix.api.paymentsdk.tlv.CardDetails
import com.braberix.api.shared.Currency
import com.braberix.api.shared.tlv.AID

/**
 * Serves the contact-chip side of a host answer: Retrofit listeners for authorization, EMV
 * pre-authorization, refund, linked refund and tokenized authorization replies, and async event
 * listeners for the refund response, partial approval, performing the second AC and transaction
 * completion. Its Factory comes from ResponseComponent.generateChipResponseFactory and is created
 * with the card details, amount, currency and AID read for this card.
 */
internal interface ChipResponseComponent {
    fun generateChipAuthorizationResponseRetrofitListener(): ChipAuthorizationResponseRetrofitListener
    fun generateChipEmvPreAuthorizationResponseRetrofitListener(): ChipEmvPreAuthorizationResponseRetrofitListener
    fun generateChipLinkedRefundResponseRetrofitListener(): ChipLinkedRefundResponseRetrofitListener
    /**
     * Refund has two distinct types here, this async event listener and the Retrofit listener
     * below, so ask for the one that matches the stage being wired.
     */
    fun generateChipRefundResponseEventListener(): ChipRefundResponseAsyncEventListener
    fun generateChipRefundResponseRetrofitListener(): ChipRefundResponseRetrofitListener
    fun generateChipTransactionCompleteResponseEventListener(): ChipTransactionCompletedAsyncEventListener
    /**
     * The contactless and magstripe sub-graphs offer this same listener type, so take it from the
     * sub-graph of the card's entry mode.
     */
    fun generatePartialApprovalResponseEventListener(): PartialApprovalAsyncEventListener
    fun generatePerformSecondAcEventListener(): PerformSecondAcAsyncEventListener
    fun generateTokenizedChipAuthorizationResponseRetrofitListener(): TokenizedChipAuthorizationResponseRetrofitListener

    interface Factory {
        /**
         * Besides the card details, amount and currency that the magstripe factory takes, this
         * create also needs the AID of the selected chip application.
         */
        fun create(cardDetails: CardDetails, amount: String, currency: Currency, aid: AID): ChipResponseComponent
    }
}
