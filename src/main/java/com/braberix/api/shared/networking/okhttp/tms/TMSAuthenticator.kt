/*
 * Handles HTTP 401 responses for TMS calls. It drops the current access token, reads a new one
 * from TMSTokenHandler and retries the original request once with a Bearer header. Returning null
 * makes OkHttp stop and pass the 401 back to the caller.
 */
package com.braberix.api.shared.networking.okhttp.tms

import com.braberix.api.shared.Logger
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

class TMSAuthenticator(
    private val tokenHandler: TMSTokenHandler
) : Authenticator {

    private companion object {
        val unauthenticatedPaths = setOf(
            "tms/token",
            "tms/token/refresh"
        )
    }

    override fun authenticate(route: Route?, response: Response): Request? {
        // Skip authentication for endpoints that shouldn't be authenticated.
        val requestPath = response.request.url.encodedPath
        // This is a substring match, so any path containing "tms/token" is excluded. Without it, a
        // 401 from a token call would trigger another token fetch.
        if (unauthenticatedPaths.any { requestPath.contains(it) }) return null

        // Only one retry per request.
        if (response.priorResponse?.code == 401) {
            // The second 401 response has not fixed the request, giving up
            Logger.error("TMSAuthenticator - authenticate -> second 401 received, abandoning retry")
            return null
        }

        Logger.info("TMSAuthenticator - authenticate -> 401 received, invalidating token and refreshing")

        // Invalidate the cache
        tokenHandler.invalidateAccessToken()

        // The handler is read only after invalidation, so the value comes from the refresh rather
        // than from the rejected token.
        val newToken = tokenHandler.token
        if (newToken == null) {
            Logger.error("TMSAuthenticator - authenticate -> no token available after refresh, abandoning request")
            return null
        }

        // header() replaces any existing Authorization value instead of adding a second one.
        return response.request.newBuilder()
            .header("Authorization", "Bearer $newToken")
            .build()
    }
}
