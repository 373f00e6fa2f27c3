/*
 * Adapts RetrofitListener to ViscusAuthorizationResponse replies for the chip path. Failures go to
 * ChipTransactionOnFailure instead of the generic failure handler. The collaborators pass straight
 * to the base class, except for a TransactionStatusCheckerService built here around the
 * lost-server retriever and the same success handler. The secondary constructor lets callers
 * supply an AuthorizationResponseMapper and a FailedResponseMapper instead of a finished
 * HandleSuccessfulResponse. It shares response type and mapper with
 * ContactlessAuthorizationResponseRetrofitListener; the two differ only in the failure handler and
 * the event emitted on success.
 */
package com.braberix.api.paymentsdk.response.infrastructure.retrofit

import com.braberix.api.paymentsdk.response.application.CommonTransactionStatusServiceError
import com.braberix.api.paymentsdk.response.application.HandleSuccessfulResponse
import com.braberix.api.paymentsdk.response.application.TransactionStatusCheckerService
import com.braberix.api.paymentsdk.response.application.failure.ChipTransactionOnFailure
import com.braberix.api.paymentsdk.response.application.failure.GenericErrorFromViscus
import com.braberix.api.paymentsdk.response.domain.ResponseDTO
import com.braberix.api.paymentsdk.response.domain.ResponseEvent
import com.braberix.api.paymentsdk.response.infrastructure.responsemapper.AuthorizationResponseMapper
import com.braberix.api.paymentsdk.response.infrastructure.responsemapper.FailedResponseMapper
import com.braberix.api.paymentsdk.transaction.TransactionData
import com.braberix.api.shared.networking.crapi.model.response.ViscusAuthorizationResponse
import com.braberix.api.shared.networking.microservices.lostserverresponseretriever.ViscusAuthorizationLostServerResponseRetrieverImpl
import com.braberix.api.shared.retrievers.UniqueMessageIdRetriever
import kotlinx.coroutines.CoroutineScope

/**
 * The one handleSuccessfulResponse is passed both to the base class and into the new checker,
 * which keeps a single success handler per listener. Building a separate instance for the checker
 * would let the two hold different mappers or event creators.
 */
class ChipAuthorizationResponseRetrofitListener(
    lostServerResponseRetriever: ViscusAuthorizationLostServerResponseRetrieverImpl,
    transactionData: TransactionData,
    uniqueMessageIdRetriever: UniqueMessageIdRetriever,
    errorFromViscus: GenericErrorFromViscus,
    transactionOnFailure: ChipTransactionOnFailure,
    handleSuccessfulResponse: HandleSuccessfulResponse<ViscusAuthorizationResponse>,
    commonTransactionStatusServiceError: CommonTransactionStatusServiceError,
    coroutineScope: CoroutineScope,
) : RetrofitListener<ViscusAuthorizationResponse>(
    transactionData = transactionData,
    uniqueMessageIdRetriever = uniqueMessageIdRetriever,
    errorFromViscus = errorFromViscus,
    transactionOnFailure = transactionOnFailure,
    handleSuccessfulResponse = handleSuccessfulResponse,
    transactionStatusCheckerService = TransactionStatusCheckerService(
        lostServerResponseRetriever = lostServerResponseRetriever,
        handleSuccessfulResponse = handleSuccessfulResponse,
        transactionStatusServiceError = commonTransactionStatusServiceError,
    ),
    coroutineScope = coroutineScope,
) {

    /**
     * Each mapped ResponseDTO becomes a ResponseEvent.PerformSecondAcResponseEvent.
     * ChipEmvPreAuthorizationResponseRetrofitListener emits the same event, so downstream code
     * cannot tell the two apart by event type alone. The handler argument is positional and must
     * stay the sixth primary-constructor parameter.
     */
    constructor(
        lostServerResponseRetriever: ViscusAuthorizationLostServerResponseRetrieverImpl,
        transactionData: TransactionData,
        uniqueMessageIdRetriever: UniqueMessageIdRetriever,
        errorFromViscus: GenericErrorFromViscus,
        transactionOnFailure: ChipTransactionOnFailure,
        responseMapper: AuthorizationResponseMapper,
        failedResponseMapper: FailedResponseMapper,
        commonTransactionStatusServiceError: CommonTransactionStatusServiceError,
        coroutineScope: CoroutineScope,
    ) : this(
        lostServerResponseRetriever = lostServerResponseRetriever,
        transactionData = transactionData,
        uniqueMessageIdRetriever = uniqueMessageIdRetriever,
        errorFromViscus = errorFromViscus,
        transactionOnFailure = transactionOnFailure,
        HandleSuccessfulResponse(
            responseMapper = responseMapper,
            responseEventLambda = { dto: ResponseDTO -> ResponseEvent.PerformSecondAcResponseEvent(dto) },
            failedResponseMapper = failedResponseMapper,
        ),
        commonTransactionStatusServiceError = commonTransactionStatusServiceError,
        coroutineScope = coroutineScope,
    )
}
