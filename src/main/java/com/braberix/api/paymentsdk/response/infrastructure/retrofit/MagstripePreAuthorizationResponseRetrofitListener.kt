/*
 * Builds a Retrofit response listener for magstripe pre-authorization calls that return
 * ViscusMagstripePreAuthorizationResponse, as a thin configuration of the generic RetrofitListener
 * base class. Callers either supply a ready HandleSuccessfulResponse or use the secondary
 * constructor. That constructor builds the handler from a MagstripePreAuthorizationResponseMapper
 * and a FailedResponseMapper, wrapping each mapped DTO in
 * ResponseEvent.MagstripeTransactionCompletedEvent. The primary constructor then creates a
 * TransactionStatusCheckerService from the lost-server retriever, that same handler and a
 * CommonTransactionStatusServiceError. It passes everything to the base class together with the
 * CoroutineScope value, unchanged.
 */
package com.braberix.api.paymentsdk.response.infrastructure.retrofit

import com.braberix.api.paymentsdk.response.application.CommonTransactionStatusServiceError
import com.braberix.api.paymentsdk.response.application.HandleSuccessfulResponse
import com.braberix.api.paymentsdk.response.application.TransactionStatusCheckerService
import com.braberix.api.paymentsdk.response.application.failure.GenericErrorFromViscus
import com.braberix.api.paymentsdk.response.application.failure.GenericTransactionOnFailure
import com.braberix.api.paymentsdk.response.domain.ResponseEvent
import com.braberix.api.paymentsdk.response.infrastructure.responsemapper.FailedResponseMapper
import com.braberix.api.paymentsdk.response.infrastructure.responsemapper.MagstripePreAuthorizationResponseMapper
import com.braberix.api.paymentsdk.transaction.TransactionData
import com.braberix.api.shared.networking.crapi.model.response.ViscusMagstripePreAuthorizationResponse
import com.braberix.api.shared.networking.microservices.lostserverresponseretriever.ViscusMagstripePreAuthorizationLostServerResponseRetrieverImpl
import com.braberix.api.shared.retrievers.UniqueMessageIdRetriever
import kotlinx.coroutines.CoroutineScope

/**
 * The base listener and the status checker receive the same success handler instance. As a result,
 * a response recovered through the pre-authorization lost-server retriever is mapped to the same
 * event as one delivered directly.
 */
class MagstripePreAuthorizationResponseRetrofitListener(
    lostServerResponseRetriever: ViscusMagstripePreAuthorizationLostServerResponseRetrieverImpl,
    transactionData: TransactionData,
    uniqueMessageIdRetriever: UniqueMessageIdRetriever,
    errorFromViscus: GenericErrorFromViscus,
    transactionOnFailure: GenericTransactionOnFailure,
    handleSuccessfulResponse: HandleSuccessfulResponse<ViscusMagstripePreAuthorizationResponse>,
    commonTransactionStatusServiceError: CommonTransactionStatusServiceError,
    coroutineScope: CoroutineScope
) : RetrofitListener<ViscusMagstripePreAuthorizationResponse>(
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
    /**
     * The two constructors cannot clash, because this one takes two mapper types in place of a
     * HandleSuccessfulResponse. Its argument order otherwise matches the primary constructor,
     * ending with commonTransactionStatusServiceError and then coroutineScope.
     */
    constructor(
        lostServerResponseRetriever: ViscusMagstripePreAuthorizationLostServerResponseRetrieverImpl,
        transactionData: TransactionData,
        uniqueMessageIdRetriever: UniqueMessageIdRetriever,
        errorFromViscus: GenericErrorFromViscus,
        transactionOnFailure: GenericTransactionOnFailure,
        responseMapper: MagstripePreAuthorizationResponseMapper,
        failedResponseMapper: FailedResponseMapper,
        commonTransactionStatusServiceError: CommonTransactionStatusServiceError,
        coroutineScope: CoroutineScope
    ) : this(
        lostServerResponseRetriever,
        transactionData,
        uniqueMessageIdRetriever,
        errorFromViscus,
        transactionOnFailure,
        HandleSuccessfulResponse(
            responseMapper,
            { dto -> ResponseEvent.MagstripeTransactionCompletedEvent(dto) },
            failedResponseMapper
        ),
        commonTransactionStatusServiceError,
        coroutineScope
    )
}
