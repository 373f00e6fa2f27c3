/*
 * Adapts the linked-refund network callback for chip card reads. It subclasses RetrofitListener
 * typed to ViscusLinkedRefundResponse and adds no members, so all behaviour comes from the base
 * class and the objects handed to it. Callers either pass a ready HandleSuccessfulResponse to the
 * primary constructor, or pass the two mappers to the secondary constructor, which builds the
 * handler and delegates. That one handler instance is then wired in twice: straight into
 * RetrofitListener and into the TransactionStatusCheckerService. Both routes to a refund result
 * therefore share the same mapping into an event.
 */
package com.braberix.api.paymentsdk.response.infrastructure.retrofit.linkedrefund

import com.braberix.api.paymentsdk.response.application.CommonTransactionStatusServiceError
import com.braberix.api.paymentsdk.response.application.HandleSuccessfulResponse
import com.braberix.api.paymentsdk.response.application.TransactionStatusCheckerService
import com.braberix.api.paymentsdk.response.application.failure.ChipTransactionOnFailure
import com.braberix.api.paymentsdk.response.application.failure.GenericErrorFromViscus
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
 * The primary constructor builds a new TransactionStatusCheckerService on every instantiation,
 * from ViscusLinkedRefundLostServerResponseRetrieverImpl, the handler and
 * commonTransactionStatusServiceError, so no checker is shared between listeners. Failures go to
 * ChipTransactionOnFailure, where the contactless and magstripe listeners take
 * GenericTransactionOnFailure. Apart from the event built in the secondary constructor, this
 * parameter type is the only difference from them. Whatever handler is passed here affects the
 * direct path and the checker path together, because the same reference feeds both. The CoroutineScope value
 * is forwarded to the base class unchanged.
 */
class ChipLinkedRefundResponseRetrofitListener(
        lostServerResponseRetriever: ViscusLinkedRefundLostServerResponseRetrieverImpl,
        transactionData: TransactionData,
        uniqueMessageIdRetriever: UniqueMessageIdRetriever,
        errorFromViscus: GenericErrorFromViscus,
        transactionOnFailure: ChipTransactionOnFailure,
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
    // Builds the success handler from the mappers; successful responses become chip refund events.
    constructor(
            lostServerResponseRetriever: ViscusLinkedRefundLostServerResponseRetrieverImpl,
            transactionData: TransactionData,
            uniqueMessageIdRetriever: UniqueMessageIdRetriever,
            errorFromViscus: GenericErrorFromViscus,
            transactionOnFailure: ChipTransactionOnFailure,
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
                    responseEventLambda = { ResponseEvent.ChipRefundResponseEvent(it) },
                    failedResponseMapper = failedResponseMapper
            ),
            commonTransactionStatusServiceError = commonTransactionStatusServiceError,
            coroutineScope = coroutineScope
    )
}
