/*
 * Sub-graph of the response mappers that need the transaction amount and currency.
 */
package com.braberix.api.paymentsdk.response.infrastructure.di

import com.braberix.api.paymentsdk.response.application.CommonTransactionStatusServiceError
import com.braberix.api.paymentsdk.response.infrastructure.responsemapper.AuthorizationResponseMapper
import com.braberix.api.paymentsdk.response.infrastructure.responsemapper.EmvPreAuthorizationResponseMapper
import com.braberix.api.paymentsdk.response.infrastructure.responsemapper.LinkedRefundResponseMapper
import com.braberix.api.paymentsdk.response.infrastructure.responsemapper.RefundResponseMapper
import com.braberix.api.paymentsdk.response.infrastructure.responsemapper.ReversalResponseMapper
import com.braberix.api.paymentsdk.response.infrastructure.responsemapper.TokenizedAuthorizationResponseMapper
import com.braberix.api.paymentsdk.response.infrastructure.retrofit.ReversalResponseRetrofitListener
import com.braberix.api.shared.Currency

/**
 * Hands out the authorization, EMV pre-authorization, refund, linked refund, reversal and
 * tokenized authorization response mappers, plus a reversal Retrofit listener and a status-lookup
 * error handler, from one object made for a single amount and currency. A caller gets the Factory
 * from ResponseComponent.generateAmountAndCurrencyResponseMapperComponentFactory, calls create
 * with the transaction's values, then asks for the piece it needs.
 */
internal interface AmountAndCurrencyResponseMapperComponent {
    fun generateAuthorizationResponseMapper(): AuthorizationResponseMapper
    fun generateCommonTransactionStatusServiceError(): CommonTransactionStatusServiceError
    fun generateEmvPreAuthorizationResponseMapper(): EmvPreAuthorizationResponseMapper
    fun generateLinkedRefundResponseMapper(): LinkedRefundResponseMapper
    fun generateRefundResponseMapper(): RefundResponseMapper
    fun generateReversalResponseMapper(): ReversalResponseMapper
    fun generateReversalResponseRetrofitListener(): ReversalResponseRetrofitListener
    fun generateTokenizedAuthorizationResponseMapper(): TokenizedAuthorizationResponseMapper

    interface Factory {
        /**
         * The amount arrives as a String and is not parsed at this layer; a different amount or
         * currency calls for another create.
         */
        fun create(amount: String, currency: Currency): AmountAndCurrencyResponseMapperComponent
    }
}
