/*
 * Builds a Retrofit response listener for forced reversal calls that return
 * ViscusReversalResponse, by wiring collaborators into the generic RetrofitListener base class
 * without adding any behavior. The secondary constructor turns a ReversalResponseMapper and a
 * FailedResponseMapper into a HandleSuccessfulResponse that wraps each mapped DTO in
 * ResponseEvent.ForcedReversalResponseEvent, then delegates to the primary constructor. The
 * primary constructor builds a TransactionStatusCheckerService from the lost-server response
 * retriever and hands it to the base class along with the other collaborators. The same
 * HandleSuccessfulResponse instance goes both to the base class and to the checker, so a reversal
 * response is handled by one object whether it arrives directly or through the retriever.
 */
package com.braberix.api.paymentsdk.response.infrastructure.retrofit

import com.braberix.api.paymentsdk.response.application.ForcedReversalTransactionStatusService
import com.braberix.api.paymentsdk.response.application.HandleSuccessfulResponse
import com.braberix.api.paymentsdk.response.application.TransactionStatusCheckerService
import com.braberix.api.paymentsdk.response.application.failure.ForcedReversalOperationErrorFromViscus
import com.braberix.api.paymentsdk.response.application.failure.GenericTransactionOnFailure
import com.braberix.api.paymentsdk.response.domain.ResponseEvent
import com.braberix.api.paymentsdk.response.infrastructure.responsemapper.FailedResponseMapper
import com.braberix.api.paymentsdk.response.infrastructure.responsemapper.ReversalResponseMapper
import com.braberix.api.paymentsdk.transaction.TransactionData
import com.braberix.api.shared.networking.crapi.model.response.ViscusReversalResponse
import com.braberix.api.shared.networking.microservices.lostserverresponseretriever.ViscusReversalLostServerResponseRetrieverImpl
import com.braberix.api.shared.retrievers.UniqueMessageIdRetriever
import kotlinx.coroutines.CoroutineScope

/**
 * The class holds no state of its own, and every argument flows into the superclass call. Only the
 * TransactionStatusCheckerService is created here, once per listener. It is built from the
 * retriever, the success handler and forcedReversalTransactionStatusService, which takes the place
 * that CommonTransactionStatusServiceError fills in the payment and pre-authorization listeners.
 */
class ForcedReversalResponseRetrofitListener(
    lostServerResponseRetriever: ViscusReversalLostServerResponseRetrieverImpl,
    transactionData: TransactionData,
    uniqueMessageIdRetriever: UniqueMessageIdRetriever,
    errorFromViscus: ForcedReversalOperationErrorFromViscus,
    transactionOnFailure: GenericTransactionOnFailure,
    handleSuccessfulResponse: HandleSuccessfulResponse<ViscusReversalResponse>,
    coroutineScope: CoroutineScope,
    forcedReversalTransactionStatusService: ForcedReversalTransactionStatusService
) : RetrofitListener<ViscusReversalResponse>(
    transactionData,
    uniqueMessageIdRetriever,
    errorFromViscus,
    transactionOnFailure,
    handleSuccessfulResponse,
    TransactionStatusCheckerService(
        lostServerResponseRetriever,
        handleSuccessfulResponse,
        forcedReversalTransactionStatusService
    ),
    coroutineScope
) {
    /**
     * This constructor takes raw mappers instead of a ready handler. Its argument order differs
     * from the primary constructor: forcedReversalTransactionStatusService comes before
     * coroutineScope here, so positional callers must follow this signature exactly.
     */
    constructor(
        lostServerResponseRetriever: ViscusReversalLostServerResponseRetrieverImpl,
        transactionData: TransactionData,
        uniqueMessageIdRetriever: UniqueMessageIdRetriever,
        errorFromViscus: ForcedReversalOperationErrorFromViscus,
        transactionOnFailure: GenericTransactionOnFailure,
        responseMapper: ReversalResponseMapper,
        failedResponseMapper: FailedResponseMapper,
        forcedReversalTransactionStatusService: ForcedReversalTransactionStatusService,
        coroutineScope: CoroutineScope
    ) : this(
        lostServerResponseRetriever,
        transactionData,
        uniqueMessageIdRetriever,
        errorFromViscus,
        transactionOnFailure,
        HandleSuccessfulResponse(
            responseMapper,
            { dto -> ResponseEvent.ForcedReversalResponseEvent(dto) },
            failedResponseMapper
        ),
        coroutineScope,
        forcedReversalTransactionStatusService
    )
}
