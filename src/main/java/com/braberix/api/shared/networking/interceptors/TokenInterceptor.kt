/*
 * Adds the mutable token to every request as the Authorization header, exactly as stored with no
 * scheme prefix, plus a JSON content type, and then passes the request on.
 */
package com.braberix.api.shared.networking.interceptors

import okhttp3.Interceptor
import okhttp3.Response

class TokenInterceptor(var token: String = "") : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val originalResponse = chain.proceed(
            request.newBuilder()
                .addHeader("Authorization", token)
                .addHeader("Content-Type", "application/json")
                .build()
        )
        val code = originalResponse.code
        return originalResponse
    }
}
