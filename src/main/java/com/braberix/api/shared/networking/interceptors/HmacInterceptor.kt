/*
 * Signs each outgoing request with an HMAC of its UTF-8 body, using the mutable shared secret, and
 * adds it as an "hmac" header together with a JSON content type.
 */
package com.braberix.api.shared.networking.interceptors

import okhttp3.Interceptor
import okhttp3.Response

class HmacInterceptor(var sharedSecret: String = "") : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // A null body or a failed read gives an empty string to sign.
        val oldBody = Utils.bodyToString(request.body)
        val originalResponse = chain.proceed(
            request.newBuilder()
                .addHeader("hmac", Utils.calculateHmac(sharedSecret, oldBody))
                .addHeader("Content-Type", "application/json")
                .build()
        )
        val code = originalResponse.code
        return originalResponse
    }
}
