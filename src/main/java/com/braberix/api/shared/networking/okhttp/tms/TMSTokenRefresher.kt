package com.braberix.api.shared.networking.okhttp.tms

import com.braberix.api.shared.networking.tms.TmsTokenResponse

/**
 * Interface abstracting the token acquisition mechanism used by [TMSTokenHandlerImpl].
 *
 * @see TMSTokenRefresherImpl for the default implementation.
 */
interface TMSTokenRefresher {

    /**
     * Performs the initial authentication by logging in with the API key and token request.
     *
     * @return The full token response from the auth server.
     */
    suspend fun getInitialToken(): TmsTokenResponse

    /**
     * Exchanges a refresh token for a new access token and a fresh refresh token.
     *
     * @param refreshToken The refresh token to exchange.
     * @return The full token response containing the new access and refresh tokens.
     */
    suspend fun refreshToken(refreshToken: String): TmsTokenResponse
}
