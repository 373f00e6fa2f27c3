/*
 * Wires a RetrofitListener for ViscusAuthorizationResponse so that a successful tokenized chip
 * authorization becomes a ResponseEvent.PerformSecondAcResponseEvent. The mapper-based constructor
 * assembles a HandleSuccessfulResponse and forwards to the handler-based one. That constructor
 * builds a TransactionStatusCheckerService and passes everything to the superclass. One handler
 * instance is shared by the superclass and the checker.
 */
package com.braberix.api.paymentsdk.response.infrastructure.retrofit

import com.braberix.api.paymentsdk.response.application.CommonTransactionStatusServiceError
import com.braberix.api.paymentsdk.response.application.HandleSuccessfulResponse
import com.braberix.api.paymentsdk.response.application.TransactionStatusCheckerService
import com.braberix.api.paymentsdk.response.application.failure.GenericErrorFromViscus
import com.braberix.api.paymentsdk.response.application.failure.GenericTransactionOnFailure
import com.braberix.api.paymentsdk.response.domain.ResponseDTO
import com.braberix.api.paymentsdk.response.domain.ResponseEvent
import com.braberix.api.paymentsdk.response.infrastructure.responsemapper.FailedResponseMapper
import com.braberix.api.paymentsdk.response.infrastructure.responsemapper.TokenizedAuthorizationResponseMapper
import com.braberix.api.paymentsdk.transaction.TransactionData
import com.braberix.api.shared.networking.crapi.model.response.ViscusAuthorizationResponse
import com.braberix.api.shared.networking.microservices.lostserverresponseretriever.ViscusAuthorizationLostServerResponseRetrieverImpl
import com.braberix.api.shared.retrievers.UniqueMessageIdRetriever
import kotlinx.coroutines.CoroutineScope

/**
 * Declares no members or overrides of its own; all behaviour is inherited, and the class only
 * fixes the response type and how the collaborators are combined.
 */
internal class TokenizedChipAuthorizationResponseRetrofitListener :
    RetrofitListener<ViscusAuthorizationResponse> {

    /**
     * The given handler goes both straight to the superclass and into the
     * TransactionStatusCheckerService, alongside the lost-server response retriever and the shared
     * status error handler. Because the checker is built here rather than injected, it always
     * holds the same handler the listener uses.
     */
    constructor(
        lostServerResponseRetriever: ViscusAuthorizationLostServerResponseRetrieverImpl,
        transactionData: TransactionData,
        uniqueMessageIdRetriever: UniqueMessageIdRetriever,
        errorFromViscus: GenericErrorFromViscus,
        transactionOnFailure: GenericTransactionOnFailure,
        handleSuccessfulResponse: HandleSuccessfulResponse<ViscusAuthorizationResponse>,
        commonTransactionStatusServiceError: CommonTransactionStatusServiceError,
        coroutineScope: CoroutineScope,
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
        coroutineScope,
    )

    /**
     * Builds the handler from the tokenized authorization mapper, a lambda wrapping each
     * ResponseDTO in a PerformSecondAcResponseEvent, and the failed-response mapper, then
     * delegates to the constructor above. The handler is created inside the delegation call
     * because a Kotlin secondary constructor runs no statements before delegating. Editing the
     * lambda changes the event for the listener and for the checker alike.
     */
    constructor(
        lostServerResponseRetriever: ViscusAuthorizationLostServerResponseRetrieverImpl,
        transactionData: TransactionData,
        uniqueMessageIdRetriever: UniqueMessageIdRetriever,
        errorFromViscus: GenericErrorFromViscus,
        transactionOnFailure: GenericTransactionOnFailure,
        responseMapper: TokenizedAuthorizationResponseMapper,
        failedResponseMapper: FailedResponseMapper,
        commonTransactionStatusServiceError: CommonTransactionStatusServiceError,
        coroutineScope: CoroutineScope,
    ) : this(
        lostServerResponseRetriever,
        transactionData,
        uniqueMessageIdRetriever,
        errorFromViscus,
        transactionOnFailure,
        HandleSuccessfulResponse(
            responseMapper,
            { dto: ResponseDTO ->
                ResponseEvent.PerformSecondAcResponseEvent(dto)
            },
            failedResponseMapper),
        commonTransactionStatusServiceError,
        coroutineScope,
    )
}
