/*
 * Adapts the shared RetrofitListener base to magstripe refund replies typed as
 * ViscusRefundResponse, adding no behaviour of its own. The primary constructor forwards the
 * transaction data, message-id retriever, error and failure handlers and coroutine scope to the
 * base. It also builds a TransactionStatusCheckerService around the lost-server-response
 * retriever. The secondary constructor takes raw refund and failure mappers instead of a ready
 * HandleSuccessfulResponse, and fixes the emitted event to
 * ResponseEvent.MagstripeTransactionCompletedEvent before reaching the same base setup.
 */
package com.braberix.api.paymentsdk.response.infrastructure.retrofit.refund

import com.braberix.api.paymentsdk.response.application.CommonTransactionStatusServiceError
import com.braberix.api.paymentsdk.response.application.HandleSuccessfulResponse
import com.braberix.api.paymentsdk.response.application.TransactionStatusCheckerService
import com.braberix.api.paymentsdk.response.application.failure.GenericErrorFromViscus
import com.braberix.api.paymentsdk.response.application.failure.GenericTransactionOnFailure
import com.braberix.api.paymentsdk.response.domain.ResponseEvent
import com.braberix.api.paymentsdk.response.infrastructure.responsemapper.FailedResponseMapper
import com.braberix.api.paymentsdk.response.infrastructure.responsemapper.RefundResponseMapper
import com.braberix.api.paymentsdk.response.infrastructure.retrofit.RetrofitListener
import com.braberix.api.paymentsdk.transaction.TransactionData
import com.braberix.api.shared.networking.crapi.model.response.ViscusRefundResponse
import com.braberix.api.shared.networking.microservices.lostserverresponseretriever.ViscusRefundLostServerResponseRetrieverImpl
import com.braberix.api.shared.retrievers.UniqueMessageIdRetriever
import kotlinx.coroutines.CoroutineScope

/**
 * The single handleSuccessfulResponse instance is passed twice, directly to the base and into the
 * TransactionStatusCheckerService. A reply received normally and one recovered through the
 * lost-server-response retriever are therefore handled by the same object, and replacing it in
 * only one place would split the two paths. Failures go to GenericTransactionOnFailure rather than
 * the chip-specific handler.
 */
class MagstripeRefundResponseRetrofitListener(
    lostServerResponseRetriever: ViscusRefundLostServerResponseRetrieverImpl,
    transactionData: TransactionData,
    uniqueMessageIdRetriever: UniqueMessageIdRetriever,
    errorFromViscus: GenericErrorFromViscus,
    transactionOnFailure: GenericTransactionOnFailure,
    handleSuccessfulResponse: HandleSuccessfulResponse<ViscusRefundResponse>,
    commonTransactionStatusServiceError: CommonTransactionStatusServiceError,
    coroutineScope: CoroutineScope
) : RetrofitListener<ViscusRefundResponse>(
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
     * Builds the success handler from responseMapper and failedResponseMapper, in that order, with
     * a factory that wraps each responseDTO in a MagstripeTransactionCompletedEvent rather than a
     * refund-specific event. It then delegates to the primary constructor by name, so every other
     * argument passes through unchanged.
     */
    constructor(
        lostServerResponseRetriever: ViscusRefundLostServerResponseRetrieverImpl,
        transactionData: TransactionData,
        uniqueMessageIdRetriever: UniqueMessageIdRetriever,
        errorFromViscus: GenericErrorFromViscus,
        transactionOnFailure: GenericTransactionOnFailure,
        responseMapper: RefundResponseMapper,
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
            responseMapper,
            { responseDTO -> ResponseEvent.MagstripeTransactionCompletedEvent(responseDTO) },
            failedResponseMapper
        ),
        commonTransactionStatusServiceError = commonTransactionStatusServiceError,
        coroutineScope = coroutineScope
    )
}
