/*
 * Intercepts every OkHttp call to the server. Outgoing requests get device headers, and their body
 * is re-wrapped as octet-stream. The whole response body is then read and, unless it is a one-line
 * XML prolog, rebuilt as application/xml. Outside the authentication and config paths, a 403
 * becomes 200. Timing marks bracket the exchange.
 */
package com.braberix.api.shared.networking.crapi

import com.braberix.api.applicationprovider.ApplicationProvider
import com.braberix.api.shared.TerminalType
import com.braberix.api.shared.TransactionElapse
import com.braberix.api.shared.analytics.transactiontracker.TransactionTrackerImpl
import com.braberix.api.shared.i18n.I18n

import java.util.regex.Pattern

import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody

import okio.Buffer

import org.apache.commons.io.IOUtils


@Suppress("TooManyFunctions")
class RequestInterceptor(
    val serialNumber: String,
    val terminalType: TerminalType
) : Interceptor {
    /**
     * This is a substring match on the encoded path, so any path containing either segment, such
     * as /configuration, counts as excluded.
     */
    private fun isExcludedEndpoint(url: String): Boolean {
        return url.contains(AUTHENTICATION_ENDPOINT) || url.contains(CONFIG_ENDPOINT)
    }

    private fun isConfig(url: String): Boolean {
        return url.contains(CONFIG_ENDPOINT)
    }

    /**
     * Copies the body bytes into a new RequestBody with no media type, then adds content type,
     * language and serial headers. POST and PUT get the new body, GET is rebuilt without one, and
     * other methods keep their original body. A request without a body is returned untouched, with
     * no headers added.
     */
    private fun encrypt(request: Request): Request {
        val requestBody = request.body
        return if (requestBody != null) {
            val buffer = Buffer()
            requestBody.writeTo(buffer)

            val plainPayload = buffer.readByteArray()
            val body3DESEncryptedPayload = RequestBody.create(null, plainPayload)

            with(
                request.newBuilder()
                    .addHeader(CONTENT_TYPE, APPLICATION_BINARY)
                    .addHeader(ACCEPT_LANGUAGE, I18n.getLanguage())
                    .addHeader(X_SERIAL_NUMBER, serialNumber)
            ) {
                when (request.method) {
                    "POST" -> post(body3DESEncryptedPayload)
                    "PUT" -> put(body3DESEncryptedPayload)
                    "GET" -> get()
                    else -> this
                }
            }.build()
        } else {
            request
        }
    }

    @Suppress("NestedBlockDepth")
    private fun decrypt(response: Response, codeFix: Boolean, isConfig: Boolean): Response {
        val responseBody = response.body
        return if (responseBody != null) {
            // Requesting Long.MAX_VALUE buffers the whole body before it is copied into a byte
            // array.
            responseBody.source().request(Long.MAX_VALUE)
            val decipheredBytes = IOUtils.toByteArray(responseBody.byteStream())
            val xmlApi = decipheredBytes.toString(Charsets.UTF_8)

            val applicationContext = ApplicationProvider.getApplicationContext()
            // matches() must cover the whole string and the dot skips line breaks, so only a
            // one-line text from <?xml to a final ?> counts as a prolog; a normal multi-line
            // document is rebuilt. With no application context the response passes through as is.
            if (!startsWithXmlProlog(xmlApi) && applicationContext != null) {
                val body = ResponseBody.create("$APPLICATION_XML;$CHARSET_UTF_8".toMediaType(), decipheredBytes)
                val builder = response.newBuilder()
                    .addHeader(X_SERIAL_NUMBER, serialNumber)
                    .body(body)

                if (codeFix) {
                    // Example: a 403 from /payments becomes 200 with its body kept, while a 403
                    // from /authentication stays 403.
                    builder.code(if (response.code == 403) 200 else response.code)
                } else {
                    builder
                }.build()
            } else {
                response.newBuilder().body(ResponseBody.create(responseBody.contentType(), decipheredBytes)).build()
            }
        } else {
            response
        }
    }

    private fun startsWithXmlProlog(xml: String): Boolean {
        return Pattern.compile("<\\?xml.*\\?>").matcher(xml).matches()
    }

    /**
     * SmartCardProcessing is marked before the call proceeds, and ServerTime only after the
     * response body has been read and rebuilt.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val url = originalRequest.url.encodedPath
        TransactionTrackerImpl.track(TransactionElapse.SmartCardProcessing)
        // For PAX terminals, X-Device-Serial and X-Device-Model are set first, replacing any
        // existing values; other terminals reach encrypt unchanged.
        val response = decrypt(
            chain.proceed(
                encrypt(
                    if (!terminalType.isPax()) originalRequest else originalRequest.newBuilder()
                        .header(X_SERIAL_NUMBER, serialNumber)
                        .header("X-Device-Model", terminalType.name)
                        .method(originalRequest.method, originalRequest.body)
                        .build()
                )
            ),
            !isExcludedEndpoint(url),
            isConfig(url)
        )
        TransactionTrackerImpl.track(TransactionElapse.ServerTime)
        return response
    }

    companion object {
        private const val ACCEPT_LANGUAGE = "Accept-Language"
        private const val APPLICATION_XML = "application/xml"
        private const val CHARSET_UTF_8 = "charset=utf-8"
        private const val CONTENT_TYPE = "Content-Type"
        private const val APPLICATION_BINARY = "application/octet-stream"
        private const val AUTHENTICATION_ENDPOINT = "/authentication"
        private const val CONFIG_ENDPOINT = "/config"
        private const val X_SERIAL_NUMBER = "X-Device-Serial"
    }
}
