/*
 * Gets TMS tokens from the authentication webservice, either by a login or by exchanging a refresh
 * token. Both paths end the same way: the rotated refresh token is saved and the access token is
 * handed to deviceISVInformation before the response is returned. A 401 during a refresh reroutes
 * control into getInitialToken, so a caller of refreshToken may receive a response from a full
 * login. The webservice is resolved through get() on every call rather than held directly.
 */
package com.braberix.api.shared.networking.okhttp.tms

import dagger.Lazy
import com.braberix.api.shared.ExcludeFromCoverage
import com.braberix.api.shared.Logger
import com.braberix.api.shared.networking.tms.RefreshTmsTokenRequest
import com.braberix.api.shared.networking.tms.TMSRefreshTokenStorageRepository
import com.braberix.api.shared.networking.tms.TmsAuthenticationWebservice
import com.braberix.api.shared.networking.tms.TmsTokenResponse
import retrofit2.HttpException

/**
 * Default implementation of [TMSTokenRefresher] that calls the TMS authentication server.
 *
 * - [getInitialToken] requests a token with the API key + token request.
 * - [refreshToken] requests a new token with the refresh token.
 * - If [refreshToken] receives a **401** (the refresh token has been rejected), it falls back
 *   to a full re-login via [getInitialToken].
 * - After every successful token acquisition the rotated refresh token is persisted via
 *   [TMSRefreshTokenStorageRepository] and [DeviceISVInformation] is updated.
 */
class TMSTokenRefresherImpl(
    private val webservice: Lazy<TmsAuthenticationWebservice>,
    private val apiKeyProvider: TMSApiKeyProvider,
    private val tokenRequestProvider: TMSTokenRequestProvider,
    private val tokenStorageRepository: TMSRefreshTokenStorageRepository,
    private val deviceISVInformation: DeviceISVInformation,
) : TMSTokenRefresher {

    @ExcludeFromCoverage(reason = "Suspend functions informs a wrong branch coverage, https://github.com/Kotlin/kotlinx-kover/issues/801")
    override suspend fun getInitialToken(): TmsTokenResponse {
        Logger.info("TMSTokenRefresherImpl - getInitialToken -> fetching initial TMS token")
        // The API key and token request are read from their providers on every call, so a changed
        // value takes effect at the next login.
        val response = webservice.get().getTmsToken(
            apiKeyProvider.apiKey,
            tokenRequestProvider.tokenRequest,
        )
        // The refresh token is saved before returning, so storage already matches what
        // TMSTokenHandlerImpl will cache; if save throws, the caller gets the exception instead of
        // the response.
        tokenStorageRepository.save(response.refreshToken)
        deviceISVInformation.setParametersFromJWT(response.accessToken)
        Logger.info("TMSTokenRefresherImpl - getInitialToken -> initial token obtained")
        return response
    }

    @ExcludeFromCoverage(reason = "Suspend functions informs a wrong branch coverage, https://github.com/Kotlin/kotlinx-kover/issues/801")
    override suspend fun refreshToken(refreshToken: String): TmsTokenResponse {
        Logger.info("TMSTokenRefresherImpl - refreshToken -> refreshing TMS token")
        return try {
            val response = webservice.get().refreshTmsToken(
                apiKeyProvider.apiKey,
                RefreshTmsTokenRequest(refreshToken),
            )
            tokenStorageRepository.save(response.refreshToken)
            deviceISVInformation.setParametersFromJWT(response.accessToken)
            Logger.info("TMSTokenRefresherImpl - refreshToken -> token refreshed successfully")
            response
        } catch (e: HttpException) {
            // Only a 401 leads to the fallback, so a 500, for example, is rethrown unchanged;
            // exceptions that are not HttpException bypass this catch entirely.
            if (e.code() != 401) throw e
            Logger.error("TMSTokenRefresherImpl - refreshToken -> refresh token rejected (401), falling back to initial token")
            // A failure of this fallback login propagates out of refreshToken, and it is not
            // retried.
            getInitialToken()
        }
    }
}
