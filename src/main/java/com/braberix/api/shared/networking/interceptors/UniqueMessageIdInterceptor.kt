/*
 * Tags every outgoing request with a newly generated id in the x-unique-message-id header. The
 * generator is asked once for each intercepted call.
 */
package com.braberix.api.shared.networking.interceptors

import com.braberix.api.shared.Result
import com.braberix.api.shared.networking.uniquemessageid.UniqueMessageIdGenerator
import okhttp3.Interceptor
import okhttp3.Response

class UniqueMessageIdInterceptor(
    private val uniqueMessageIdGenerator: UniqueMessageIdGenerator
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // A generator error is rethrown here, so the request is never sent and the caller's call
        // fails with that exception.
        val uniqueMessageId = uniqueMessageIdGenerator.generate().let {
            when (it) {
                is Result.Error -> throw it.exception
                is Result.Success -> it.data
            }
        }

        val updatedRequest = chain.request().newBuilder().addHeader(UNIQUE_MESSAGE_ID_HEADER, uniqueMessageId).build()

        return chain.proceed(updatedRequest)
    }

    companion object {
        internal val UNIQUE_MESSAGE_ID_HEADER = "x-unique-message-id"
    }
}
