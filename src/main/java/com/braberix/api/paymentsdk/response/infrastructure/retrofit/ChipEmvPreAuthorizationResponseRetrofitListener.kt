/*
 * Adapts RetrofitListener to ViscusEmvPreAuthorizationResponse replies on the chip path, and sends
 * failures to ChipTransactionOnFailure. Every collaborator except the status checker reaches the
 * base class as given. The checker is created per listener from the EMV pre-authorization
 * lost-server retriever, the shared success handler and commonTransactionStatusServiceError.
 * Callers pass either a ready HandleSuccessfulResponse or, through the secondary constructor, an
 * EmvPreAuthorizationResponseMapper plus a FailedResponseMapper from which the handler is
 * assembled. The contactless counterpart takes the same response type and mapper, but uses the
 * generic failure handler and another success event.
 */
package com.braberix.api.paymentsdk.response.infrastructure.retrofit

import com.braberix.api.paymentsdk.response.application.CommonTransactionStatusServiceError
import com.braberix.api.paymentsdk.response.application.HandleSuccessfulResponse
import com.braberix.api.paymentsdk.response.application.TransactionStatusCheckerService
import com.braberix.api.paymentsdk.response.application.failure.ChipTransactionOnFailure
import com.braberix.api.paymentsdk.response.application.failure.GenericErrorFromViscus
import com.braberix.api.paymentsdk.response.domain.ResponseDTO
import com.braberix.api.paymentsdk.response.domain.ResponseEvent
import com.braberix.api.paymentsdk.response.infrastructure.responsemapper.EmvPreAuthorizationResponseMapper
import com.braberix.api.paymentsdk.response.infrastructure.responsemapper.FailedResponseMapper
import com.braberix.api.paymentsdk.transaction.TransactionData
import com.braberix.api.shared.networking.crapi.model.response.ViscusEmvPreAuthorizationResponse
import com.braberix.api.shared.networking.microservices.lostserverresponseretriever.ViscusEmvPreAuthorizationLostServerResponseRetrieverImpl
import com.braberix.api.shared.retrievers.UniqueMessageIdRetriever
import kotlinx.coroutines.CoroutineScope

/**
 * The checker receives the very handleSuccessfulResponse object also given to the base class. Any
 * change to how successes are mapped or turned into events therefore applies to both.
 */
class ChipEmvPreAuthorizationResponseRetrofitListener(
    lostServerResponseRetriever: ViscusEmvPreAuthorizationLostServerResponseRetrieverImpl,
    transactionData: TransactionData,
    uniqueMessageIdRetriever: UniqueMessageIdRetriever,
    errorFromViscus: GenericErrorFromViscus,
    transactionOnFailure: ChipTransactionOnFailure,
    handleSuccessfulResponse: HandleSuccessfulResponse<ViscusEmvPreAuthorizationResponse>,
    commonTransactionStatusServiceError: CommonTransactionStatusServiceError,
    coroutineScope: CoroutineScope,
) : RetrofitListener<ViscusEmvPreAuthorizationResponse>(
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
     * The handler emits ResponseEvent.PerformSecondAcResponseEvent for each mapped ResponseDTO.
     * This matches the chip authorization listener rather than the contactless pre-authorization
     * one. handleSuccessfulResponse is supplied positionally after named arguments, which relies
     * on it staying the sixth primary-constructor parameter.
     */
    constructor(
        lostServerResponseRetriever: ViscusEmvPreAuthorizationLostServerResponseRetrieverImpl,
        transactionData: TransactionData,
        uniqueMessageIdRetriever: UniqueMessageIdRetriever,
        errorFromViscus: GenericErrorFromViscus,
        transactionOnFailure: ChipTransactionOnFailure,
        responseMapper: EmvPreAuthorizationResponseMapper,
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
