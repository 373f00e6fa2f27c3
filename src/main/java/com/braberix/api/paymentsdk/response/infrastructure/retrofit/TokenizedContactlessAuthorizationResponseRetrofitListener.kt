/*
 * Wires a RetrofitListener for ViscusAuthorizationResponse so that a successful tokenized
 * contactless authorization becomes a ResponseEvent.ContactlessAuthorizationResponseEvent. The
 * mapper-based constructor assembles a HandleSuccessfulResponse and delegates to the handler-based
 * one. That constructor builds a TransactionStatusCheckerService and hands everything to the
 * superclass. Both paths therefore share one mapper, one event factory and one failure mapper.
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
 * Adds nothing beyond its constructors; it differs from the chip listener only in the event its
 * default handler emits, since both use the same response, mapper and retriever types.
 */
internal class TokenizedContactlessAuthorizationResponseRetrofitListener :
    RetrofitListener<ViscusAuthorizationResponse> {

    /**
     * The single handler instance is passed to the superclass and also into the new
     * TransactionStatusCheckerService, together with the lost-server response retriever and the
     * shared status error handler. Because of this, a caller-supplied handler always reaches the
     * checker as well, and the two never diverge.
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
        coroutineScope
    )

    /**
     * Combines the tokenized authorization mapper, a lambda turning each ResponseDTO into a
     * ContactlessAuthorizationResponseEvent, and the failed-response mapper into one handler, then
     * delegates above. The handler is built inline because Kotlin allows no statements before a
     * secondary constructor delegates. Only this lambda separates the contactless wiring from the
     * chip wiring.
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
                ResponseEvent.ContactlessAuthorizationResponseEvent(dto)
            },
            failedResponseMapper),
        commonTransactionStatusServiceError,
        coroutineScope,
    )
}
