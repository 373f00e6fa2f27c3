/*
 * Root of the object graph that handles one host response: built per transaction from its
 * data, the PAX PED and the terminal type, it hands out the listeners, mappers and failure handlers
 * of the generic flows and the factories of the card-entry sub-graphs.
 */
package com.braberix.api.paymentsdk.response.infrastructure.di

import com.braberix.api.paymentsdk.response.application.failure.GenericErrorFromViscus
import com.braberix.api.paymentsdk.response.application.failure.GenericTransactionOnFailure
import com.braberix.api.paymentsdk.response.application.responseusecase.GenericResponseUseCase
import com.braberix.api.paymentsdk.response.application.responseusecase.ReversalResponseUseCase
import com.braberix.api.paymentsdk.response.infrastructure.responsemapper.CardPanResponseMapper
import com.braberix.api.paymentsdk.response.infrastructure.responsemapper.FailedResponseMapper
import com.braberix.api.paymentsdk.response.infrastructure.responsemapper.TokenizeResponseMapper
import com.braberix.api.paymentsdk.response.infrastructure.responsemapper.TokenizedOperationResponseMapper
import com.braberix.api.paymentsdk.response.infrastructure.retrofit.CardPanResponseRetrofitListener
import com.braberix.api.paymentsdk.response.infrastructure.retrofit.TokenizeResponseRetrofitListener
import com.braberix.api.paymentsdk.transaction.TransactionData
import com.braberix.api.shared.TerminalType
import com.braberix.api.shared.networking.crapi.CrApiUniqueMessageIdGenerator
import com.pax.dal.IPed

/**
 * Hands out, for one transaction, the pieces that handle a host response. The caller first builds
 * it through Factory.create. It then either takes a ready object for flows that need nothing more
 * (card PAN, tokenize, tokenized operations, reversal, generic responses and failures), or takes a
 * sub-graph factory and creates that sub-graph with per-card or per-amount values. The chip,
 * contactless, magstripe, amount-and-currency and forced-reversal graphs are reached through the
 * factories returned here.
 */
internal interface ResponseComponent {
    /**
     * The amount and currency go in later, through this factory's create rather than through
     * ResponseComponent.Factory, so the amount-dependent mappers come from a separate create call.
     */
    fun generateAmountAndCurrencyResponseMapperComponentFactory(): AmountAndCurrencyResponseMapperComponent.Factory
    fun generateCardPanResponseRetrofitListener(): CardPanResponseRetrofitListener
    fun generateChipResponseFactory(): ChipResponseComponent.Factory
    fun generateContactlessResponseFactory(): ContactlessResponseComponent.Factory
    fun generateCrApiUniqueMessageIdGenerator(): CrApiUniqueMessageIdGenerator
    /**
     * The forced-reversal factory's create needs the ResponseDTO being reversed and the request's
     * MessageType besides the amount and currency.
     */
    fun generateForceReversalResponseComponentFactory(): ForcedReversalResponseComponent.Factory
    fun generateGenericResponseUseCase(): GenericResponseUseCase
    fun generateGenericTransactionOnFailure(): GenericTransactionOnFailure
    fun generateMagstripeResponseComponent(): MagstripeResponseComponent.Factory
    fun generateReversalResponseUseCase(): ReversalResponseUseCase
    fun generateTokenizeResponseRetrofitListener(): TokenizeResponseRetrofitListener
    fun generateTokenizedOperationResponseMapper(): TokenizedOperationResponseMapper
    fun generateGenericErrorFromViscus(): GenericErrorFromViscus
    fun generateCardPanResponseMapper(): CardPanResponseMapper
    fun generateTokenizeResponseMapper(): TokenizeResponseMapper
    fun generateFailedResponseMapper(): FailedResponseMapper

    interface Factory {
        /**
         * The PED arrives as the PAX DAL IPed interface. None of the sub-graph factories reached
         * from here asks for TransactionData, the PED or the TerminalType again; they take only
         * per-card or per-amount values.
         */
        fun create(transactionData: TransactionData, ped: IPed, terminalType: TerminalType): ResponseComponent
    }
}
