/*
 * Adapts RetrofitListener to ViscusAuthorizationResponse replies for contactless reads, and sends
 * failures to GenericTransactionOnFailure. The status checker is the only collaborator built in
 * place. It wraps the authorization lost-server retriever, the same success handler the base class
 * gets, and commonTransactionStatusServiceError. The secondary constructor assembles that handler
 * from an AuthorizationResponseMapper and a FailedResponseMapper, then delegates to the primary
 * one. Apart from the failure handler type and the success event, this listener is built exactly
 * like ChipAuthorizationResponseRetrofitListener.
 */
package com.braberix.api.paymentsdk.response.infrastructure.retrofit

import com.braberix.api.paymentsdk.response.application.CommonTransactionStatusServiceError
import com.braberix.api.paymentsdk.response.application.HandleSuccessfulResponse
import com.braberix.api.paymentsdk.response.application.TransactionStatusCheckerService
import com.braberix.api.paymentsdk.response.application.failure.GenericErrorFromViscus
import com.braberix.api.paymentsdk.response.application.failure.GenericTransactionOnFailure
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
 * This signature fixes the failure handler type to GenericTransactionOnFailure, which separates
 * this listener from the chip authorization one at construction. A new checker is made for every
 * instance and holds the shared handleSuccessfulResponse.
 */
class ContactlessAuthorizationResponseRetrofitListener(
    lostServerResponseRetriever: ViscusAuthorizationLostServerResponseRetrieverImpl,
    transactionData: TransactionData,
    uniqueMessageIdRetriever: UniqueMessageIdRetriever,
    errorFromViscus: GenericErrorFromViscus,
    transactionOnFailure: GenericTransactionOnFailure,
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
     * Mapped ResponseDTOs become ResponseEvent.ContactlessAuthorizationResponseEvent, an event
     * type that no other listener here emits. As in the other listeners, the handler is passed
     * positionally and must remain the sixth primary-constructor parameter.
     */
    constructor(
        lostServerResponseRetriever: ViscusAuthorizationLostServerResponseRetrieverImpl,
        transactionData: TransactionData,
        uniqueMessageIdRetriever: UniqueMessageIdRetriever,
        errorFromViscus: GenericErrorFromViscus,
        transactionOnFailure: GenericTransactionOnFailure,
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
            responseEventLambda = { dto: ResponseDTO -> ResponseEvent.ContactlessAuthorizationResponseEvent(dto) },
            failedResponseMapper = failedResponseMapper,
        ),
        commonTransactionStatusServiceError = commonTransactionStatusServiceError,
        coroutineScope = coroutineScope,
    )
}
