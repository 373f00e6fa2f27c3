/*
 * Requests a first token with an API key and a timestamp, and on success copies the access token,
 * refresh token and computed expiry into the given client.
 */
package com.braberix.api.shared.networking.tokenapi

import com.braberix.api.shared.Logger
import com.braberix.api.shared.Result
import com.braberix.api.shared.TimeUtils
import java.util.Date

/**
 * Abstract helper class that initializes the token using an token API.
 *
 */
abstract class TokenInitializer {

    companion object {

        /**
         * Method that initializes the token in the token api.
         *
         * @param tokenApiClientInterface the API interface to use to initialize the token
         * @param cloudApiKey cloud API key sent with the token request
         * @param dateTime the date time sent with the token request
         */
        suspend fun init(tokenApiClientInterface: TokenApiClientInterface, cloudApiKey: String, dateTime: String): Result<TokenResponse> {
            // The caller's dateTime replaces the one TokenRequest fills in when it is constructed.
            val tokenRequest = TokenRequest().also {
                it.setApiKey(cloudApiKey)
                it.setDateTime(dateTime)
            }
            val response = tokenApiClientInterface.getToken(tokenRequest)
            if (response is Result.Success) {
                Logger.info("TokenInitializer -> tokenRequest success")
                // Missing tokens are stored as empty strings, never null.
                tokenApiClientInterface.token = response.data.accessToken ?: ""
                // Expiry is derived from expiresIn relative to the moment the response is handled.
                tokenApiClientInterface.expirationDate = TimeUtils.getExpirationDate(response.data.expiresIn, Date())
                tokenApiClientInterface.refreshToken = response.data.refreshToken ?: ""
            } else if (response is Result.Error) {
                // On failure nothing is written, so the client keeps any previous token values,
                // and the error is returned unchanged.
                Logger.info("TokenInitializer -> tokenRequest error= ${response.exception}")
            }
            return response
        }
    }
}
