/*
 * Sub-graph of the contactless response handling, bound to the card details, amount, currency,
 * AID and third-party data of the transaction.
 */
package com.braberix.api.paymentsdk.response.infrastructure.di

import com.braberix.api.paymentsdk.emv.transaction.FallbackSCAResponseUseCase
import com.braberix.api.paymentsdk.response.application.responseusecase.ContactlessAuthorizationResponseUseCase
import com.braberix.api.paymentsdk.response.application.responseusecase.ContactlessTransactionCompleted
import com.braberix.api.paymentsdk.response.application.responseusecase.EnterPinScaResponseUseCase
import com.braberix.api.paymentsdk.response.application.responseusecase.PartialApprovalAsyncEventListener
import com.braberix.api.paymentsdk.response.infrastructure.retrofit.ContactlessAuthorizationResponseRetrofitListener
import com.braberix.api.paymentsdk.response.infrastructure.retrofit.ContactlessEmvPreAuthorizationResponseRetrofitListener
import com.braberix.api.paymentsdk.response.infrastructure.retrofit.TokenizedContactlessAuthorizationResponseRetrofitListener
import com.braberix.api.paymentsdk.response.infrastructure.retrofit.linkedrefund.ContactlessLinkedRefundResponseRetrofitListener
import com.braberix.api.paymentsdk.response.infrastructure.retrofit.refund.ContactlessRefundResponseRetrofitListener
import com.braberix.api.paymentsdk.tlv.CardDetails
import com.braberix.api.shared.Currency
import com.braberix.api.shared.tlv.AID

/**
 * Serves the contactless side of a host answer: Retrofit listeners for authorization, EMV
 * pre-authorization, refund, linked refund and tokenized authorization replies, use cases for the
 * authorization response, completion, an enter-PIN SCA response and a fallback SCA response, and
 * the partial approval listener. Its Factory comes from
 * ResponseComponent.generateContactlessResponseFactory. The caller picks the generate method that
 * matches the request type it sent.
 */
internal interface ContactlessResponseComponent {
    fun generateContactlessAuthorizationResponseUseCase(): ContactlessAuthorizationResponseUseCase
    fun generateContactlessTransactionCompleted(): ContactlessTransactionCompleted
    fun generateEnterPinScaResponseUseCase(): EnterPinScaResponseUseCase
    /**
     * FallbackSCAResponseUseCase comes from the emv.transaction package rather than the response
     * packages, yet is handed out from this contactless sub-graph.
     */
    fun generateFallbackSCAResponseUseCase(): FallbackSCAResponseUseCase
    fun generatePartialApprovalResponseEventListener(): PartialApprovalAsyncEventListener
    fun generateContactlessAuthorizationResponseRetrofitListener(): ContactlessAuthorizationResponseRetrofitListener
    fun generateContactlessEmvPreAuthorizationResponseRetrofitListener(): ContactlessEmvPreAuthorizationResponseRetrofitListener
    fun generateContactlessLinkedRefundResponseRetrofitListener(): ContactlessLinkedRefundResponseRetrofitListener
    fun generateContactlessRefundResponseRetrofitListener(): ContactlessRefundResponseRetrofitListener
    fun generateTokenizedContactlessAuthorizationResponseRetrofitListener(): TokenizedContactlessAuthorizationResponseRetrofitListener

    interface Factory {
        /**
         * Of all the factories ResponseComponent returns, this is the only one whose create takes
         * thirdPartyData, a String passed alongside the same card details, amount, currency and
         * AID that the chip factory takes.
         */
        fun create(cardDetails: CardDetails, amount: String, currency: Currency, aid: AID, thirdPartyData: String): ContactlessResponseComponent
    }
}
