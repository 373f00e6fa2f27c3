/*
 * Sub-graph of the magnetic-stripe response handling, bound to the card details, amount and
 * currency of the transaction.
 */
package com.braberix.api.paymentsdk.response.infrastructure.di

import com.braberix.api.paymentsdk.response.application.responseusecase.MagstripeTransactionCompletedUseCase
import com.braberix.api.paymentsdk.response.application.responseusecase.PartialApprovalAsyncEventListener
import com.braberix.api.paymentsdk.response.infrastructure.responsemapper.MagstripePreAuthorizationResponseMapper
import com.braberix.api.paymentsdk.response.infrastructure.responsemapper.PaymentResponseMapper
import com.braberix.api.paymentsdk.response.infrastructure.responsemapper.TokenizedPaymentResponseMapper
import com.braberix.api.paymentsdk.response.infrastructure.retrofit.MagstripePreAuthorizationResponseRetrofitListener
import com.braberix.api.paymentsdk.response.infrastructure.retrofit.PaymentResponseRetrofitListener
import com.braberix.api.paymentsdk.response.infrastructure.retrofit.TokenizedPaymentResponseRetrofitListener
import com.braberix.api.paymentsdk.response.infrastructure.retrofit.linkedrefund.MagstripeLinkedRefundResponseRetrofitListener
import com.braberix.api.paymentsdk.response.infrastructure.retrofit.refund.MagstripeRefundResponseRetrofitListener
import com.braberix.api.paymentsdk.tlv.CardDetails
import com.braberix.api.shared.Currency

/**
 * Serves the magnetic-stripe side of a host answer. Unlike the chip and contactless sub-graphs, it
 * hands out response mappers as well as Retrofit listeners. Payment, tokenized payment and
 * pre-authorization each have both a mapper and a listener, while refund and linked refund have
 * only a listener. It also offers the transaction-completed use case and the partial approval
 * listener.
 */
internal interface MagstripeResponseComponent {
    fun generateMagstripeLinkedRefundResponseRetrofitListener(): MagstripeLinkedRefundResponseRetrofitListener
    fun generateMagstripePreAuthorizationResponseRetrofitListener(): MagstripePreAuthorizationResponseRetrofitListener
    fun generateMagstripeRefundResponseRetrofitListener(): MagstripeRefundResponseRetrofitListener
    /**
     * Completion here is a use case, where the chip sub-graph offers an async event listener and
     * the contactless one a type named ContactlessTransactionCompleted.
     */
    fun generateMagstripeTransactionCompletedUseCase(): MagstripeTransactionCompletedUseCase
    fun generatePartialApprovalResponseEventListener(): PartialApprovalAsyncEventListener
    fun generatePaymentResponseMapper(): PaymentResponseMapper
    fun generatePaymentResponseRetrofitListener(): PaymentResponseRetrofitListener
    fun generateTokenizedPaymentResponseMapper(): TokenizedPaymentResponseMapper
    fun generateTokenizedPaymentResponseRetrofitListener(): TokenizedPaymentResponseRetrofitListener
    fun generateMagstripePreAuthorizationResponseMapper(): MagstripePreAuthorizationResponseMapper

    interface Factory {
        /**
         * Takes no AID, unlike the chip and contactless factories; it is reached through
         * ResponseComponent.generateMagstripeResponseComponent, which returns this Factory rather
         * than a component.
         */
        fun create(cardDetails: CardDetails, amount: String, currency: Currency): MagstripeResponseComponent
    }
}
