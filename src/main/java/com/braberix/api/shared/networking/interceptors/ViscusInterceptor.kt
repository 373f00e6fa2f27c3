/*
 * Signs the XML request body with the shared secret in an "hmac" header and sends that body again
 * as a POST with an XML media type. Any 403 reply reaches the caller as a 200 with the same body.
 */
package com.braberix.api.shared.networking.interceptors

import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

class ViscusInterceptor(var sharedSecret: String = "") : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        val oldBody = Utils.bodyToString(request.body)
        // The body is rebuilt from the string read above, and the method becomes POST whatever it
        // was before.
        request = request.newBuilder()
            .addHeader("hmac", Utils.calculateHmac(sharedSecret, oldBody))
            .addHeader("Content-Type", "text/xml; charset=utf-8")
            .post(oldBody.toRequestBody("application/xml;charset=UTF-8".toMediaTypeOrNull()))
            .build()

        var originalResponse = chain.proceed(request)
        if (originalResponse.code == 403) {
            originalResponse = originalResponse.newBuilder()
                .body(originalResponse.body)
                .code(200)
                .build()
        }
        return originalResponse
    }
}
