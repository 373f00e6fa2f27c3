/*
 * HTTP client of the transaction feed API. It keeps the base path, the headers sent with every
 * call and the named authentications, and posts JSON bodies, reading JSON answers with Gson. The
 * CRKeyAuth API key goes in the CRKeyAuth header.
 */
package com.braberix.api.txnfeed.client

import com.braberix.api.txnfeed.client.auth.ApiKeyAuth
import com.braberix.api.txnfeed.client.auth.Authentication
import com.google.gson.Gson
import java.io.IOException
import java.lang.reflect.Type
import java.util.concurrent.ConcurrentHashMap
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

class ApiClient(private val httpClient: OkHttpClient = OkHttpClient()) {
    private var basePath: String = ""
    private val defaultHeaders = ConcurrentHashMap<String, String>()
    private val authentications: Map<String, Authentication> =
        mapOf("CRKeyAuth" to ApiKeyAuth("header", "CRKeyAuth"))
    val gson = Gson()

    fun getBasePath(): String = basePath

    fun setBasePath(basePath: String): ApiClient {
        this.basePath = basePath.trimEnd('/')
        return this
    }

    fun addDefaultHeader(key: String, value: String): ApiClient {
        defaultHeaders[key] = value
        return this
    }

    fun getAuthentication(name: String): Authentication? = authentications[name]

    /**
     * Posts body as JSON to path (relative to the base path) with the given query parameters and
     * returns the answer parsed as returnType. A non-2xx answer or a transport failure throws
     * ApiException.
     */
    @Throws(ApiException::class)
    fun <T> post(path: String, queryParams: List<Pair>, body: Any?, returnType: Type): T? {
        val query = queryParams.toMutableList()
        val headers = HashMap(defaultHeaders)
        val cookies = HashMap<String, String>()
        authentications.values.forEach { it.applyToParams(query, headers, cookies) }

        val url = (basePath + path).toHttpUrl().newBuilder().apply {
            query.forEach { addQueryParameter(it.name, it.value) }
        }.build()
        val request = Request.Builder().url(url).apply {
            headers.forEach { (k, v) -> header(k, v) }
            if (cookies.isNotEmpty()) header("Cookie", cookies.entries.joinToString("; ") { "${it.key}=${it.value}" })
            post(gson.toJson(body).toRequestBody("application/json; charset=utf-8".toMediaType()))
        }.build()

        try {
            httpClient.newCall(request).execute().use { response ->
                val text = response.body?.string()
                if (!response.isSuccessful) {
                    throw ApiException(response.message, response.code, text)
                }
                return if (text.isNullOrEmpty()) null else gson.fromJson<T>(text, returnType)
            }
        } catch (e: IOException) {
            throw ApiException(e.message, cause = e)
        }
    }
}
