/*
 * Wires a RetrofitListener for ViscusPaymentResponse so that a successful tokenized payment
 * becomes a ResponseEvent.MagstripeTransactionCompletedEvent. The mapper-based constructor builds
 * a HandleSuccessfulResponse and delegates to the handler-based one. That constructor creates a
 * TransactionStatusCheckerService around a payment lost-server response retriever and passes all
 * collaborators to the superclass, sharing one handler between them.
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
import com.braberix.api.paymentsdk.response.infrastructure.responsemapper.TokenizedPaymentResponseMapper
import com.braberix.api.paymentsdk.transaction.TransactionData
import com.braberix.api.shared.networking.crapi.model.response.ViscusPaymentResponse
import com.braberix.api.shared.networking.microservices.lostserverresponseretriever.ViscusPaymentLostServerResponseRetrieverImpl
import com.braberix.api.shared.retrievers.UniqueMessageIdRetriever
import kotlinx.coroutines.CoroutineScope

/**
 * Has no members of its own; its type argument ties the superclass, the handler and the retriever
 * to ViscusPaymentResponse rather than the authorization response.
 */
internal class TokenizedPaymentResponseRetrofitListener :
    RetrofitListener<ViscusPaymentResponse> {

    /**
     * The same handler object is given to the superclass and to the
     * TransactionStatusCheckerService, which also gets the payment retriever and the shared status
     * error handler. Building the checker here guarantees it holds exactly the handler the
     * listener was constructed with.
     */
    constructor(
        lostServerResponseRetriever: ViscusPaymentLostServerResponseRetrieverImpl,
        transactionData: TransactionData,
        uniqueMessageIdRetriever: UniqueMessageIdRetriever,
        errorFromViscus: GenericErrorFromViscus,
        transactionOnFailure: GenericTransactionOnFailure,
        handleSuccessfulResponse: HandleSuccessfulResponse<ViscusPaymentResponse>,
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
     * Builds the handler from the tokenized payment mapper, a lambda wrapping each ResponseDTO in
     * a MagstripeTransactionCompletedEvent, and the failed-response mapper, then delegates above.
     * The handler is constructed inside the delegation arguments because a secondary constructor
     * cannot run code before delegating. Changing the lambda alters the emitted event for both the
     * listener and its checker.
     */
    constructor(
        lostServerResponseRetriever: ViscusPaymentLostServerResponseRetrieverImpl,
        transactionData: TransactionData,
        uniqueMessageIdRetriever: UniqueMessageIdRetriever,
        errorFromViscus: GenericErrorFromViscus,
        transactionOnFailure: GenericTransactionOnFailure,
        responseMapper: TokenizedPaymentResponseMapper,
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
                ResponseEvent.MagstripeTransactionCompletedEvent(dto)
            },
            failedResponseMapper),
        commonTransactionStatusServiceError,
        coroutineScope,
    )
}
