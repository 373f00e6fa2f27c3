/*
 * Adds client headers to outgoing OkHttp requests, except that requests aimed at
 * RetrofitClients.primaryBaseUrl go whole to a new SignInterceptor instead. The header set is a fixed
 * map plus an authorization and a restaurantuuid entry read from AuthSessionHolder, each added
 * only when non-empty.
 */
package net.selrelio

import android.os.Build
import com.blankj.utilcode.util.DeviceUtils
import com.fensaren.data.delivery.go_food.AuthSessionHolder
import com.fensaren.project_common.net.RetrofitClients
import app.net.interceptor.SignInterceptor
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class HeaderInterceptor : Interceptor {

    fun addHeaders(request: Request): Request.Builder {
        return request.newBuilder().apply {
            val defaultHeaders = mutableMapOf<String, Any>(
                    "x-user-type" to "merchant",
                    "x-appversion" to "3.50.0",
                    "x-client-id" to "YOUR_CLIENT_ID",
                    "x-client-secret" to "YOUR_CLIENT_SECRET",
                    "x-pushtokentype" to "FCM",
                    "authentication-type" to "go-id",
                    "gojek-service-area" to "1",
                    "x-appid" to "YOUR_APP_ID",
                    "x-uniqueid" to "YOUR_UNIQUE_ID",
                    "x-deviceos" to "Android ${Build.VERSION.SDK_INT}",
                    "x-phonemake" to "Android",
                    "x-phonemodel" to DeviceUtils.getModel(),
                    "accept" to "Android",
                    "content-type" to "application/json;charset=UTF-8",
                    "accept-encoding" to "identity"
            )

            val accessToken = AuthSessionHolder.getAccessToken()
            // With a token of abc the header becomes Bearer abc; an empty token sends no
            // authorization header.
            if (accessToken.isNotEmpty()) defaultHeaders["authorization"] = "Bearer $accessToken"

            val restaurantUuid = AuthSessionHolder.getRestaurantUuid()
            if (restaurantUuid.isNotEmpty()) defaultHeaders["restaurantuuid"] = restaurantUuid

            for ((key, value) in defaultHeaders) {
                // Every value put in the map is a String, so this cast holds; addHeader appends
                // rather than replaces, so a name already on the request gets a second value.
                addHeader(key, value as String)
            }
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        // Requests to the primary base URL are handled by the signing interceptor.
        val isSign = chain.request().url.toString().startsWith(RetrofitClients.primaryBaseUrl, false)
        if (isSign) {
            return SignInterceptor().intercept(chain)
        } else {
            val headers = addHeaders(chain.request())
            return chain.proceed(headers.build())
        }

    }
}
