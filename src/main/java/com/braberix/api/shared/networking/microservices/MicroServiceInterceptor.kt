/*
 * Authorizes each microservice request by signing the method, full URL, device identity, terminal
 * date-time, ssk and body with HpHmacSha256. It then sends that signature, together with the
 * identity fields, as headers. All values are fixed at construction, so every request through one
 * instance carries the same terminal date-time.
 */
package com.braberix.api.shared.networking.microservices

import com.braberix.utils.crypto.microserviceauthentication.HpHmacSha256
import java.util.Locale
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer

class MicroServiceInterceptor (
    private val serialNumber: String,
    manufacturer: String,
    deviceModel: String,
    private val terminalDateTime: String,
    private val ssk: String
) : Interceptor {
    /**
     * Uppercased with the root locale, so the signed value and the header value match whatever the
     * device language is.
     */
    private val manufacturer: String = manufacturer.uppercase(Locale.ROOT)
    private val deviceModel: String = deviceModel.uppercase(Locale.ROOT)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url.toUri().toString()
        val body = request.body
        var requestBody = ""
        // The body is copied into a buffer for signing. A null body is signed as an empty string.
        if (body !=null) {
            val buffer = Buffer()
            body.writeTo(buffer)
            requestBody = buffer.readUtf8() ?: ""
        }

        val authorization = HpHmacSha256.buildAuthorization(request.method, url, serialNumber,
            manufacturer, deviceModel, terminalDateTime, ssk, requestBody)

        val authorizedRequest: okhttp3.Request = request.newBuilder()
            .addHeader("Authorization", authorization)
            .addHeader("x-device-serial", serialNumber)
            .addHeader("x-device-manufacturer", manufacturer)
            .addHeader("x-device-model", deviceModel)
            .addHeader("x-terminal-datetime", terminalDateTime)
            .build()

        return chain.proceed(authorizedRequest)
    }
}
