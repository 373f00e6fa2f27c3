/*
 * Adds headers to outgoing OkHttp calls along one of two paths. Calls whose URL starts with the
 * ApiClients base URL are passed to a new CommonParamsInterceptor. Every other call gets the fixed
 * headers from addHeaders, plus the token and restaurant UUID when they are non-empty, and then
 * proceeds down the chain.
 */
package app.network

import android.os.Build
import app.dralarel.api.DralaRelUserManager
import com.blankj.utilcode.util.DeviceUtils
import interceptor.CommonParamsInterceptor
import app.di4.ApiClients
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class HeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val url = chain.request().url
        // This is a plain prefix test on the full URL string, so the exact form of the base URL
        // decides which path a call takes.
        return if (url.toString().startsWith(ApiClients.getApiBaseUrl())) {
            CommonParamsInterceptor().intercept(chain)
        } else {
            val request = addHeaders(chain.request()).build()
            chain.proceed(request)
        }
    }

    /**
     * Returns a builder so that the caller builds the request. addHeader appends rather than
     * replaces, so a header already on the original request is sent twice.
     */
    fun addHeaders(original: Request): Request.Builder {
        val request = original.newBuilder()
        val headers = mutableMapOf(
            "x-user-type" to "merchant",
            "x-appversion" to "3.50.0",
            "x-client-id" to "YOUR_CLIENT_ID",
            "x-client-secret" to "YOUR_CLIENT_SECRET",
            "x-pushtokentype" to "FCM",
            "authentication-type" to "go-id",
            "gojek-service-area" to "1",
            "x-appid" to "YOUR_APP_ID",
            "x-uniqueid" to "YOUR_UNIQUE_ID",
            "x-deviceos" to "Android " + Build.VERSION.SDK_INT,
            "x-phonemake" to "Android",
            "x-phonemodel" to DeviceUtils.getModel(),
            "accept" to "Android",
            "content-type" to "application/json;charset=UTF-8",
            "accept-encoding" to "identity"
        ).apply {
            // The token and UUID are read on every call. An empty value skips its header instead
            // of sending a blank one.
            val token = DralaRelUserManager.getAccessTokenInBlocking()
            if (token.isNotEmpty()) {
                put("authorization", "Bearer $token")
            }
            val uuid = DralaRelUserManager.getUUID()
            if (uuid.isNotEmpty()) {
                put("restaurantuuid", uuid)
            }
        }
        headers.forEach { request.addHeader(it.key, it.value) }
        return request
    }
}
