/*
 * Adapts RetrofitListener to ViscusCardPanResponse replies, and sends failures to
 * GenericTransactionOnFailure. Every collaborator except the status checker goes to the base class
 * as given. The primary constructor takes a finished HandleSuccessfulResponse. The secondary one
 * builds that handler from a CardPanResponseMapper and a FailedResponseMapper, then delegates to
 * the primary. The base listener and the TransactionStatusCheckerService it receives hold the same
 * handler instance, so each listener has exactly one success handler.
 */
package com.braberix.api.paymentsdk.response.infrastructure.retrofit

import com.braberix.api.paymentsdk.response.application.CommonTransactionStatusServiceError
import com.braberix.api.paymentsdk.response.application.HandleSuccessfulResponse
import com.braberix.api.paymentsdk.response.application.TransactionStatusCheckerService
import com.braberix.api.paymentsdk.response.application.failure.GenericErrorFromViscus
import com.braberix.api.paymentsdk.response.application.failure.GenericTransactionOnFailure
import com.braberix.api.paymentsdk.response.domain.ResponseDTO
import com.braberix.api.paymentsdk.response.domain.ResponseEvent
import com.braberix.api.paymentsdk.response.infrastructure.responsemapper.CardPanResponseMapper
import com.braberix.api.paymentsdk.response.infrastructure.responsemapper.FailedResponseMapper
import com.braberix.api.paymentsdk.transaction.TransactionData
import com.braberix.api.shared.networking.crapi.model.response.ViscusCardPanResponse
import com.braberix.api.shared.networking.microservices.lostserverresponseretriever.ViscusCardPanLostServerResponseRetrieverImpl
import com.braberix.api.shared.retrievers.UniqueMessageIdRetriever
import kotlinx.coroutines.CoroutineScope

/**
 * The TransactionStatusCheckerService is built here rather than injected. It is made from the
 * lost-server retriever, the handleSuccessfulResponse also given to the base class, and
 * commonTransactionStatusServiceError. Each listener instance therefore gets its own checker.
 * Swapping the handler changes what both the listener and its checker hold.
 */
class CardPanResponseRetrofitListener(
    lostServerResponseRetriever: ViscusCardPanLostServerResponseRetrieverImpl,
    transactionData: TransactionData,
    uniqueMessageIdRetriever: UniqueMessageIdRetriever,
    errorFromViscus: GenericErrorFromViscus,
    transactionOnFailure: GenericTransactionOnFailure,
    handleSuccessfulResponse: HandleSuccessfulResponse<ViscusCardPanResponse>,
    commonTransactionStatusServiceError: CommonTransactionStatusServiceError,
    coroutineScope: CoroutineScope,
) : RetrofitListener<ViscusCardPanResponse>(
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
     * Assembles the success handler so that each mapped ResponseDTO is wrapped unchanged in a
     * ResponseEvent.GenericResponseEvent. The handler is passed by position after named arguments,
     * so it fills the sixth primary-constructor parameter. Moving handleSuccessfulResponse
     * elsewhere in that list would break this call. Overload choice between the two constructors
     * rests on the mapper parameter types.
     */
    constructor(
        lostServerResponseRetriever: ViscusCardPanLostServerResponseRetrieverImpl,
        transactionData: TransactionData,
        uniqueMessageIdRetriever: UniqueMessageIdRetriever,
        errorFromViscus: GenericErrorFromViscus,
        transactionOnFailure: GenericTransactionOnFailure,
        responseMapper: CardPanResponseMapper,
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
            responseEventLambda = { dto: ResponseDTO -> ResponseEvent.GenericResponseEvent(dto) },
            failedResponseMapper = failedResponseMapper,
        ),
        commonTransactionStatusServiceError = commonTransactionStatusServiceError,
        coroutineScope = coroutineScope,
    )
}
