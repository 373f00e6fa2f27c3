/*
 * Adapts RetrofitListener to ViscusEmvPreAuthorizationResponse replies for contactless reads, with
 * failures going to GenericTransactionOnFailure. All collaborators reach the base class unchanged
 * apart from the TransactionStatusCheckerService. That checker is created here from the EMV
 * pre-authorization lost-server retriever, commonTransactionStatusServiceError and the same
 * success handler. The secondary constructor takes an EmvPreAuthorizationResponseMapper and a
 * FailedResponseMapper in place of a built HandleSuccessfulResponse. This listener differs from
 * the chip EMV pre-authorization one only in failure handler type and in the success event.
 */
package com.braberix.api.paymentsdk.response.infrastructure.retrofit

import com.braberix.api.paymentsdk.response.application.CommonTransactionStatusServiceError
import com.braberix.api.paymentsdk.response.application.HandleSuccessfulResponse
import com.braberix.api.paymentsdk.response.application.TransactionStatusCheckerService
import com.braberix.api.paymentsdk.response.application.failure.GenericErrorFromViscus
import com.braberix.api.paymentsdk.response.application.failure.GenericTransactionOnFailure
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
 * One handleSuccessfulResponse goes to both the base class and the checker, so the listener and
 * its checker share one mapper, one failed-response mapper and one event creator. A fresh checker
 * is built for every listener instance.
 */
class ContactlessEmvPreAuthorizationResponseRetrofitListener(
    lostServerResponseRetriever: ViscusEmvPreAuthorizationLostServerResponseRetrieverImpl,
    transactionData: TransactionData,
    uniqueMessageIdRetriever: UniqueMessageIdRetriever,
    errorFromViscus: GenericErrorFromViscus,
    transactionOnFailure: GenericTransactionOnFailure,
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
     * Each mapped ResponseDTO is wrapped unchanged in
     * ResponseEvent.ContactlessTransactionCompletedEvent. For the same response type, the chip EMV
     * pre-authorization listener emits PerformSecondAcResponseEvent instead. The positional
     * handler argument depends on handleSuccessfulResponse staying sixth in the primary
     * constructor.
     */
    constructor(
        lostServerResponseRetriever: ViscusEmvPreAuthorizationLostServerResponseRetrieverImpl,
        transactionData: TransactionData,
        uniqueMessageIdRetriever: UniqueMessageIdRetriever,
        errorFromViscus: GenericErrorFromViscus,
        transactionOnFailure: GenericTransactionOnFailure,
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
            responseEventLambda = { dto: ResponseDTO -> ResponseEvent.ContactlessTransactionCompletedEvent(dto) },
            failedResponseMapper = failedResponseMapper,
        ),
        commonTransactionStatusServiceError = commonTransactionStatusServiceError,
        coroutineScope = coroutineScope,
    )
}
