/*
 * Adapts the shared Retrofit callback to reversal calls. The base class decides between success,
 * status lookup and error. This subclass only maps a ReversalResponse body to a ReversalDomain
 * success.
 */
package com.braberix.api.shared.networking.sdkapi.response.retrofit

import com.braberix.api.shared.domain.ServerResponse
import com.braberix.api.shared.domain.listeners.ServerResponseListener
import com.braberix.api.shared.domain.sdkapi.ReversalDomain
import com.braberix.api.shared.networking.microservices.lostserverresponseretriever.LostServerResponseRetriever
import com.braberix.api.shared.networking.sdkapi.response.ReversalResponse
import com.braberix.api.shared.options.TransactionOrigin
import com.braberix.api.shared.retrievers.UniqueMessageIdRetriever

/**
 * Arguments pass unchanged to the base class. The retriever shares the ReversalResponse type so a
 * recovered status can be converted below.
 */
class ReversalListener(
    transactionOrigin: TransactionOrigin,
    serverResponseListener: ServerResponseListener<ReversalDomain>,
    originalGuid: String,
    uniqueMessageIdRetriever: UniqueMessageIdRetriever,
    lostServerResponseRetriever: LostServerResponseRetriever<ReversalResponse>
) : RetrofitResponseListener<ReversalResponse, ReversalDomain>(
    transactionOrigin, serverResponseListener,
    originalGuid, uniqueMessageIdRetriever, lostServerResponseRetriever
) {

    override fun toSuccessResponse(
        body: ReversalResponse,
        transactionOrigin: TransactionOrigin
    ): ServerResponse.Success<ReversalDomain> {
        // Serves both the direct success path and the status-lookup path, wrapping the converted
        // body with the given origin.
        return ServerResponse.Success(body.to(), transactionOrigin)
    }
}
