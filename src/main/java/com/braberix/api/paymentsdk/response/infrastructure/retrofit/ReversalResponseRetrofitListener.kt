/*
 * Binds the generic listener to reversal responses. Status checks use the reversal
 * lost-server-response retriever, and failures go to the generic error and failure handlers. A
 * caller can pass a ready success handler, or the mappers from which one is built.
 */
package com.braberix.api.paymentsdk.response.infrastructure.retrofit

import com.braberix.api.paymentsdk.response.application.CommonTransactionStatusServiceError
import com.braberix.api.paymentsdk.response.application.HandleSuccessfulResponse
import com.braberix.api.paymentsdk.response.application.TransactionStatusCheckerService
import com.braberix.api.paymentsdk.response.application.failure.GenericErrorFromViscus
import com.braberix.api.paymentsdk.response.application.failure.GenericTransactionOnFailure
import com.braberix.api.paymentsdk.response.domain.ResponseEvent
import com.braberix.api.paymentsdk.response.infrastructure.responsemapper.FailedResponseMapper
import com.braberix.api.paymentsdk.response.infrastructure.responsemapper.ReversalResponseMapper
import com.braberix.api.paymentsdk.transaction.TransactionData
import com.braberix.api.shared.networking.crapi.model.response.ViscusReversalResponse
import com.braberix.api.shared.networking.microservices.lostserverresponseretriever.ViscusReversalLostServerResponseRetrieverImpl
import com.braberix.api.shared.retrievers.UniqueMessageIdRetriever

import kotlinx.coroutines.CoroutineScope

/** The Retrofit listener for handle viscus reversal transactions */
class ReversalResponseRetrofitListener : RetrofitListener<ViscusReversalResponse> {
    /**
     * Builds the status checker from three parts: the lost-server-response retriever, this same
     * success handler and the common status-service error. A reversal recovered by a status check
     * is therefore processed by the same handler as one received directly.
     */
    constructor(
        lostServerResponseRetriever: ViscusReversalLostServerResponseRetrieverImpl,
        transactionData: TransactionData,
        uniqueMessageIdRetriever: UniqueMessageIdRetriever,
        errorFromViscus: GenericErrorFromViscus,
        transactionOnFailure: GenericTransactionOnFailure,
        handleSuccessfulResponse: HandleSuccessfulResponse<ViscusReversalResponse>,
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
     * Assembles the success handler from the reversal mapper, the failed-response mapper and a
     * lambda that wraps each mapped DTO in a ReversalResponseEvent. It then delegates to the other
     * constructor, so both construction paths end with identical wiring.
     */
    constructor(
        lostServerResponseRetriever: ViscusReversalLostServerResponseRetrieverImpl,
        transactionData: TransactionData,
        uniqueMessageIdRetriever: UniqueMessageIdRetriever,
        errorFromViscus: GenericErrorFromViscus,
        transactionOnFailure: GenericTransactionOnFailure,
        responseMapper: ReversalResponseMapper,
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
            { responseDTO -> ResponseEvent.ReversalResponseEvent(responseDTO) },
            failedResponseMapper
        ),
        commonTransactionStatusServiceError,
        coroutineScope
    )
}
