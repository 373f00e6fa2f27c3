/*
 * Binds the generic listener to tokenize responses. Its status checks query the tokenize
 * lost-server-response retriever, and its failures are reported through the generic error and
 * failure handlers. Either a prepared success handler or the tokenize and failed-response mappers
 * can be supplied.
 */
package com.braberix.api.paymentsdk.response.infrastructure.retrofit

import com.braberix.api.paymentsdk.response.application.CommonTransactionStatusServiceError
import com.braberix.api.paymentsdk.response.application.HandleSuccessfulResponse
import com.braberix.api.paymentsdk.response.application.TransactionStatusCheckerService
import com.braberix.api.paymentsdk.response.application.failure.GenericErrorFromViscus
import com.braberix.api.paymentsdk.response.application.failure.GenericTransactionOnFailure
import com.braberix.api.paymentsdk.response.domain.ResponseEvent
import com.braberix.api.paymentsdk.response.infrastructure.responsemapper.FailedResponseMapper
import com.braberix.api.paymentsdk.response.infrastructure.responsemapper.TokenizeResponseMapper
import com.braberix.api.paymentsdk.transaction.TransactionData
import com.braberix.api.shared.networking.crapi.model.response.ViscusTokenizeResponse
import com.braberix.api.shared.networking.microservices.lostserverresponseretriever.ViscusTokenizeLostServerResponseRetrieverImpl
import com.braberix.api.shared.retrievers.UniqueMessageIdRetriever

import kotlinx.coroutines.CoroutineScope

/**
 * The Retrofit listener for handle viscus tokenize transactions
 */
class TokenizeResponseRetrofitListener : RetrofitListener<ViscusTokenizeResponse> {
    /**
     * Creates the status checker around the tokenize retriever and the given success handler. A
     * tokenize result fetched after a dropped call or a 5xx reply is therefore mapped and
     * published exactly like a direct success; lookup problems are reported through the common
     * status-service error.
     */
    constructor(
        lostServerResponseRetriever: ViscusTokenizeLostServerResponseRetrieverImpl,
        transactionData: TransactionData,
        uniqueMessageIdRetriever: UniqueMessageIdRetriever,
        errorFromViscus: GenericErrorFromViscus,
        transactionOnFailure: GenericTransactionOnFailure,
        handleSuccessfulResponse: HandleSuccessfulResponse<ViscusTokenizeResponse>,
        commonTransactionStatusServiceError: CommonTransactionStatusServiceError,
        coroutineScope: CoroutineScope
    ) : super(
        transactionData,
        uniqueMessageIdRetriever,
        errorFromViscus,
        transactionOnFailure,
        handleSuccessfulResponse,
        TransactionStatusCheckerService(
            lostServerResponseRetriever,
            handleSuccessfulResponse,
            commonTransactionStatusServiceError
        ),
        coroutineScope
    )


    /**
     * Builds the success handler from the tokenize mapper and the failed-response mapper, wrapping
     * every mapped DTO in a GenericResponseEvent rather than a dedicated event type. It then
     * forwards everything to the first constructor, which adds the status checker.
     */
    constructor(
        lostServerResponseRetriever: ViscusTokenizeLostServerResponseRetrieverImpl,
        transactionData: TransactionData,
        uniqueMessageIdRetriever: UniqueMessageIdRetriever,
        errorFromViscus: GenericErrorFromViscus,
        transactionOnFailure: GenericTransactionOnFailure,
        responseMapper: TokenizeResponseMapper,
        failedResponseMapper: FailedResponseMapper,
        commonTransactionStatusServiceError: CommonTransactionStatusServiceError,
        coroutineScope: CoroutineScope
    ) : this(
        lostServerResponseRetriever,
        transactionData,
        uniqueMessageIdRetriever,
        errorFromViscus,
        transactionOnFailure,
        HandleSuccessfulResponse(
            responseMapper,
            { responseDTO -> ResponseEvent.GenericResponseEvent(responseDTO) },
            failedResponseMapper
        ),
        commonTransactionStatusServiceError,
        coroutineScope
    )

}
