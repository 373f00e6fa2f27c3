/*
 * Adapts the linked-refund network callback for contactless card reads. It subclasses
 * RetrofitListener typed to ViscusLinkedRefundResponse and declares no members, so behaviour comes
 * entirely from the base class and its collaborators. The secondary constructor builds the
 * HandleSuccessfulResponse from the two mappers and then defers to the primary constructor. The
 * primary constructor sends that handler both to RetrofitListener and into a new
 * TransactionStatusCheckerService. Because of this, a result reached through the checker becomes
 * the same completion event as one taken from the direct response.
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
 * Failures are routed to GenericTransactionOnFailure, the same type the magstripe listener uses;
 * the chip listener takes ChipTransactionOnFailure instead. A TransactionStatusCheckerService is
 * created per instance from ViscusLinkedRefundLostServerResponseRetrieverImpl, the handler and
 * commonTransactionStatusServiceError. Because the handler reference is shared, supplying a
 * different one here changes the direct and checker paths at the same time. This listener's event
 * is a transaction-completed event, not the refund-specific event the chip listener emits. The
 * CoroutineScope value passes through to the base class untouched.
 */
class ContactlessLinkedRefundResponseRetrofitListener(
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
    // Builds the success handler from the mappers; successful responses become contactless completion events.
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
            responseEventLambda = { ResponseEvent.ContactlessTransactionCompletedEvent(it) },
            failedResponseMapper = failedResponseMapper
        ),
        commonTransactionStatusServiceError = commonTransactionStatusServiceError,
        coroutineScope = coroutineScope
    )
}
