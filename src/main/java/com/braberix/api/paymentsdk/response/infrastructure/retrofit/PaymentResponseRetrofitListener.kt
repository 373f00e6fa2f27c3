/*
 * Builds a Retrofit response listener for payment calls that return ViscusPaymentResponse,
 * configuring the generic RetrofitListener base class without adding behavior. The secondary
 * constructor combines a PaymentResponseMapper, a FailedResponseMapper and a lambda producing a
 * ResponseEvent into a HandleSuccessfulResponse, then delegates to the primary constructor. That
 * constructor builds a TransactionStatusCheckerService from the payment lost-server retriever, the
 * handler and a CommonTransactionStatusServiceError. It then passes the checker with the remaining
 * collaborators and the CoroutineScope value to the base class.
 */
package com.braberix.api.paymentsdk.response.infrastructure.retrofit

import com.braberix.api.paymentsdk.response.application.CommonTransactionStatusServiceError
import com.braberix.api.paymentsdk.response.application.HandleSuccessfulResponse
import com.braberix.api.paymentsdk.response.application.TransactionStatusCheckerService
import com.braberix.api.paymentsdk.response.application.failure.GenericErrorFromViscus
import com.braberix.api.paymentsdk.response.application.failure.GenericTransactionOnFailure
import com.braberix.api.paymentsdk.response.domain.ResponseEvent
import com.braberix.api.paymentsdk.response.infrastructure.responsemapper.FailedResponseMapper
import com.braberix.api.paymentsdk.response.infrastructure.responsemapper.PaymentResponseMapper
import com.braberix.api.paymentsdk.transaction.TransactionData
import com.braberix.api.shared.networking.crapi.model.response.ViscusPaymentResponse
import com.braberix.api.shared.networking.microservices.lostserverresponseretriever.ViscusPaymentLostServerResponseRetrieverImpl
import com.braberix.api.shared.retrievers.UniqueMessageIdRetriever
import kotlinx.coroutines.CoroutineScope

/**
 * Only the status checker is created here. Because it receives the same HandleSuccessfulResponse
 * as the base class, a payment result obtained through the lost-server path goes through the same
 * mapping step as one returned by the normal call.
 */
class PaymentResponseRetrofitListener(
    lostServerResponseRetriever: ViscusPaymentLostServerResponseRetrieverImpl,
    transactionData: TransactionData,
    uniqueMessageIdRetriever: UniqueMessageIdRetriever,
    errorFromViscus: GenericErrorFromViscus,
    transactionOnFailure: GenericTransactionOnFailure,
    handleSuccessfulResponse: HandleSuccessfulResponse<ViscusPaymentResponse>,
    commonTransactionStatusServiceError: CommonTransactionStatusServiceError,
    coroutineScope: CoroutineScope
) : RetrofitListener<ViscusPaymentResponse>(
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
     * Use this form when only mappers are at hand. Each call builds a fresh
     * HandleSuccessfulResponse used by this listener alone, and its argument order otherwise
     * matches the primary constructor.
     */
    constructor(
        lostServerResponseRetriever: ViscusPaymentLostServerResponseRetrieverImpl,
        transactionData: TransactionData,
        uniqueMessageIdRetriever: UniqueMessageIdRetriever,
        errorFromViscus: GenericErrorFromViscus,
        transactionOnFailure: GenericTransactionOnFailure,
        responseMapper: PaymentResponseMapper,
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
