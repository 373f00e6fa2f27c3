/*
 * Receives the outcome of an SDK API request: the parsed body, or the error it failed with.
 */
package com.braberix.api.shared.domain.listeners

import com.braberix.api.shared.domain.ServerResponse
import com.braberix.api.shared.domain.sdkapi.SdkApiBaseDomain

interface ServerResponseListener<B : SdkApiBaseDomain> {
    fun onSuccess(response: ServerResponse.Success<B>)
    fun onError(response: ServerResponse.Error<B>)
}
