/*
 * Adapts the shared Retrofit callback to pre-authorization capture calls. The base class handles
 * failures, error bodies and the fallback status lookup. This subclass only turns a
 * PreAuthorizationCaptureResponse body into a PreAuthCaptureDomain success.
 */
package com.braberix.api.shared.networking.sdkapi.response.retrofit

import com.braberix.api.shared.domain.ServerResponse
import com.braberix.api.shared.domain.listeners.ServerResponseListener
import com.braberix.api.shared.domain.sdkapi.PreAuthCaptureDomain
import com.braberix.api.shared.networking.microservices.lostserverresponseretriever.LostServerResponseRetriever
import com.braberix.api.shared.networking.sdkapi.response.PreAuthorizationCaptureResponse
import com.braberix.api.shared.options.TransactionOrigin
import com.braberix.api.shared.retrievers.UniqueMessageIdRetriever

/**
 * All five arguments go straight to the base class. The retriever is typed to the same response
 * class, so a status recovered after a failure can be converted by the method below.
 */
class PreAuthorizationCaptureListener(
    transactionOrigin: TransactionOrigin,
    serverResponseListener: ServerResponseListener<PreAuthCaptureDomain>,
    originalGuid: String,
    uniqueMessageIdRetriever: UniqueMessageIdRetriever,
    lostServerResponseRetriever: LostServerResponseRetriever<PreAuthorizationCaptureResponse>
) : RetrofitResponseListener<PreAuthorizationCaptureResponse, PreAuthCaptureDomain>(
    transactionOrigin, serverResponseListener,
    originalGuid, uniqueMessageIdRetriever, lostServerResponseRetriever
) {

    override fun toSuccessResponse(
        body: PreAuthorizationCaptureResponse,
        transactionOrigin: TransactionOrigin
    ): ServerResponse.Success<PreAuthCaptureDomain> {
        // Used for a direct successful reply and for a recovered status alike, so both paths give
        // the listener the same domain result, tagged with the origin.
        return ServerResponse.Success(body.to(), transactionOrigin)
    }

}
