/*
 * Adapts the linked-refund network callback for magstripe card reads. It subclasses
 * RetrofitListener typed to ViscusLinkedRefundResponse and adds no members, so all handling lives
 * in the base class and the collaborators passed to it. The secondary constructor assembles the
 * HandleSuccessfulResponse from the two mappers and delegates to the primary constructor. The
 * primary constructor hands that one handler both to RetrofitListener and to a freshly built
 * TransactionStatusCheckerService. As a result, the direct response and any result obtained
 * through the checker are turned into the same kind of event.
 */
package com.braberix.api.paymentsdk.response.infrastructure.retrofit.linkedrefund

import com.braberix.api.paymentsdk.response.application.CommonTransactionStatusServiceError
import com.braberix.api.paymentsdk.response.application.HandleSuccessfulResponse
import com.braberix.api.paymentsdk.response.application.TransactionStatusCheckerService
import com.braberix.api.paymentsdk.response.application.failure.GenericErrorFromViscus
import com.braberix.api.paymentsdk.response.application.failure.GenericTransactionOnFailure
import com.braberix.api.paymentsdk.response.domain.ResponseEvent
import com.braberix.api.paymentsdk.response.infrastructure.responsemapper.FailedResponseMapper
import com.braberix.api.paymentsdk.response.infrastructure.responsemapper.LinkedRefundResponseMapper
import com.braberix.api.paymentsdk.response.infrastructure.retrofit.RetrofitListener
import com.braberix.api.paymentsdk.transaction.TransactionData
import com.braberix.api.shared.networking.crapi.model.response.ViscusLinkedRefundResponse
import com.braberix.api.shared.networking.microservices.lostserverresponseretriever.ViscusLinkedRefundLostServerResponseRetrieverImpl
import com.braberix.api.shared.retrievers.UniqueMessageIdRetriever
import kotlinx.coroutines.CoroutineScope

/**
 * Both constructor signatures match those of the contactless listener exactly, and only the event
 * chosen inside the secondary constructor differs. A call written for one therefore type-checks
 * against the other, so the class name at the call site is what selects the magstripe event.
 * Failures go to GenericTransactionOnFailure. Each instance gets its own
 * TransactionStatusCheckerService, built from ViscusLinkedRefundLostServerResponseRetrieverImpl,
 * the shared handler and commonTransactionStatusServiceError. The CoroutineScope value is forwarded to the
 * base class unchanged.
 */
class MagstripeLinkedRefundResponseRetrofitListener(
    lostServerResponseRetriever: ViscusLinkedRefundLostServerResponseRetrieverImpl,
    transactionData: TransactionData,
    uniqueMessageIdRetriever: UniqueMessageIdRetriever,
    errorFromViscus: GenericErrorFromViscus,
    transactionOnFailure: GenericTransactionOnFailure,
    handleSuccessfulResponse: HandleSuccessfulResponse<ViscusLinkedRefundResponse>,
    commonTransactionStatusServiceError: CommonTransactionStatusServiceError,
    coroutineScope: CoroutineScope
) : RetrofitListener<ViscusLinkedRefundResponse>(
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
) {
    // Builds the success handler from the mappers; successful responses become magstripe completion events.
    constructor(
        lostServerResponseRetriever: ViscusLinkedRefundLostServerResponseRetrieverImpl,
        transactionData: TransactionData,
        uniqueMessageIdRetriever: UniqueMessageIdRetriever,
        errorFromViscus: GenericErrorFromViscus,
        transactionOnFailure: GenericTransactionOnFailure,
        responseMapper: LinkedRefundResponseMapper,
        failedResponseMapper: FailedResponseMapper,
        commonTransactionStatusServiceError: CommonTransactionStatusServiceError,
        coroutineScope: CoroutineScope
    ) : this(
        lostServerResponseRetriever = lostServerResponseRetriever,
        transactionData = transactionData,
        uniqueMessageIdRetriever = uniqueMessageIdRetriever,
        errorFromViscus = errorFromViscus,
        transactionOnFailure = transactionOnFailure,
        handleSuccessfulResponse = HandleSuccessfulResponse(
            responseMapper = responseMapper,
            responseEventLambda = { ResponseEvent.MagstripeTransactionCompletedEvent(it) },
            failedResponseMapper = failedResponseMapper
        ),
        commonTransactionStatusServiceError = commonTransactionStatusServiceError,
        coroutineScope = coroutineScope
    )
}
