/*
 * Adds a Bearer token from TMSTokenHandler to each outgoing OkHttp request as the Authorization
 * header. Requests to the token endpoints go out without one. When the handler returns no token,
 * the request is sent unchanged.
 */
package com.braberix.api.shared.networking.okhttp

import com.braberix.api.shared.Logger
import com.braberix.api.shared.networking.okhttp.tms.TMSTokenHandler
import okhttp3.Interceptor
import okhttp3.Response

class TMSAuthenticatorInterceptor(
    private val tokenHandler: TMSTokenHandler,
) : Interceptor {

    private companion object {
        /**
         * These are matched with contains, so any path that holds tms/token skips auth, such as
         * /api/tms/token/refresh.
         */
        val unauthenticatedPaths = setOf(
            "tms/token",
            "tms/token/refresh",
        )
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()

        // Skip auth header for the auth endpoints themselves (partial path match)
        if (unauthenticatedPaths.any { request.url.encodedPath.contains(it) }) {
            Logger.info("TMSAuthenticatorInterceptor - intercept -> skipping auth for path = ${request.url.encodedPath}")
            return chain.proceed(request)
        }

        val token = tokenHandler.token
        if (token != null) {
            // header() replaces any Authorization value already set on the request.
            request = request.newBuilder()
                .header("Authorization", "Bearer $token")
                .build()
        }
        else {
            Logger.info("TMSAuthenticatorInterceptor - intercept -> no token available, proceeding without auth")
        }

        return chain.proceed(request)
    }
}
