/*
 * Adapts the shared Retrofit callback to pre-authorization increase calls. Failure handling,
 * error-body logging and the status-lookup fallback all live in the base class. This subclass
 * supplies only the conversion of a PreAuthorizationIncreaseResponse body into a
 * PreAuthIncreaseDomain success.
 */
package com.braberix.api.shared.networking.sdkapi.response.retrofit

import com.braberix.api.shared.domain.ServerResponse
import com.braberix.api.shared.domain.listeners.ServerResponseListener
import com.braberix.api.shared.domain.sdkapi.PreAuthIncreaseDomain
import com.braberix.api.shared.networking.microservices.lostserverresponseretriever.LostServerResponseRetriever
import com.braberix.api.shared.networking.sdkapi.response.PreAuthorizationIncreaseResponse
import com.braberix.api.shared.options.TransactionOrigin
import com.braberix.api.shared.retrievers.UniqueMessageIdRetriever

/**
 * The constructor only forwards its arguments. The retriever's response type must match the
 * callback's type so that a looked-up status goes through the same conversion.
 */
class PreAuthorizationIncreaseListener(
    transactionOrigin: TransactionOrigin,
    serverResponseListener: ServerResponseListener<PreAuthIncreaseDomain>,
    originalGuid: String,
    uniqueMessageIdRetriever: UniqueMessageIdRetriever,
    lostServerResponseRetriever: LostServerResponseRetriever<PreAuthorizationIncreaseResponse>
) : RetrofitResponseListener<PreAuthorizationIncreaseResponse, PreAuthIncreaseDomain>(
    transactionOrigin, serverResponseListener,
    originalGuid, uniqueMessageIdRetriever, lostServerResponseRetriever
) {

    override fun toSuccessResponse(
        body: PreAuthorizationIncreaseResponse,
        transactionOrigin: TransactionOrigin
    ): ServerResponse.Success<PreAuthIncreaseDomain> {
        // Both a successful reply body and a body recovered by the status lookup end up here. The
        // converted domain object is wrapped together with the origin that was passed in.
        return ServerResponse.Success(body.to(), transactionOrigin)
    }
}
