package com.braberix.api.shared.networking.tokenapi

import com.braberix.api.shared.Result
import java.util.Date

/**
 * Interface that provides access to the cloud API with authorization.
 *
 */
interface TokenApiClientInterface {

    /**
     * Get an Oauth2 token that can be used for authorization.
     *
     * @param tokenRequest request a login with credentials
     * @return the response of a get Oauth2 token request
     */
    suspend fun getToken(tokenRequest: TokenRequest): Result<TokenResponse>

    /**
     * Refresh an Oauth2 token that has expired.
     *
     * @return the response of a refresh Oauth2 token request
     */
    suspend fun refreshToken(refreshTokenRequest: RefreshTokenRequest): Result<TokenResponse>

    /**
     * This method returns the shared secret used to obtain the Hash that is delivered against the HMAC interceptor.
     *
     * @return the shared password that is used to create HASH signatures against the HMAC interceptor
     */
    fun getSharedSecret(): String

    /**
     * This method sets the shared secret used to obtain the Hash that is delivered against the HMAC interceptor.
     *
     * @param sharedSecret the shared password that is used to create HASH signatures against the HMAC interceptor
     */
    fun setSharedSecret(sharedSecret: String)

    /**
     * The current token that can be used in subsequent calls for requests requiring authorization.
     *
     * @return the current token
     */
    var token: String

    /**
     * The current refresh token that can be used to refresh an expired token.
     *
     * @return the current refresh token
     */
    var refreshToken: String

    /**
     * The expiration date of the current token and refresh token.
     *
     * @return the expiration date
     */
    var expirationDate: Date?
}
