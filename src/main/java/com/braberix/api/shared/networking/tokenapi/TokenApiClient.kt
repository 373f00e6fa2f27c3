/*
 * Fetches and refreshes access tokens through Retrofit, and every request passes through one
 * shared HMAC interceptor whose secret comes from setSharedSecret. Each public call repeats a
 * single-attempt method until it gets a success, an HTTP 401 or three attempts, and that method
 * turns any thrown error into Result.Error. A new Retrofit and OkHttp client is built for each
 * attempt, while the token, refresh token and expiry fields are plain storage filled by callers.
 */
package com.braberix.api.shared.networking.tokenapi

import com.braberix.api.shared.Result
import com.braberix.api.shared.networking.HostDefaults
import com.braberix.api.shared.networking.NetworkException
import com.braberix.api.shared.networking.interceptors.HmacInterceptor
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.coroutines.cancellation.CancellationException
import okhttp3.OkHttpClient
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory

/**
 * A basic implementation of the TokenApi interface.
 *
 * @property token the current access token used for authorization
 * @property refreshToken the refresh token that allow to refresh an expired token
 * @property expirationDate the date time when the token and refreshToken expire
 */
class TokenApiClient(private val url: String = "https://cnp.gateway.example:444/viscus/ecomm/v1/") : TokenApiClientInterface {

    /**
     * One instance is reused by every client that getOkHttpClient builds, so a secret set once
     * applies to all later requests.
     */
    private val hmacInterceptor = HmacInterceptor()

    /**
     * Builds a new Retrofit client on each call, so every attempt picks up the current url and
     * interceptor state.
     */
    private fun getApi(): TokenApiRetrofitInterface {
        return getClient().create(TokenApiRetrofitInterface::class.java)
    }

    private fun getClient(): Retrofit {
        return Retrofit.Builder()
            .client(getOkHttpClient())
            .baseUrl(url)
            .addConverterFactory(JacksonConverterFactory.create())
            .build()
    }

    private fun getOkHttpClient(): OkHttpClient {
        // Never retry automatically.
        val client = OkHttpClient.Builder().retryOnConnectionFailure(false)

        // Set timeouts
        client.connectTimeout(HostDefaults.HTTP_CLIENTS_CONNECT_TIMEOUT.toLong(), TimeUnit.SECONDS)
        client.writeTimeout(HostDefaults.HTTP_CLIENTS_WRITE_TIMEOUT.toLong(), TimeUnit.SECONDS)
        client.readTimeout(HostDefaults.HTTP_CLIENTS_READ_TIMEOUT.toLong(), TimeUnit.SECONDS)
        client.callTimeout(HostDefaults.HTTP_CLIENTS_CALL_TIMEOUT.toLong(), TimeUnit.SECONDS)

        // Add interceptors
        client.addInterceptor(hmacInterceptor)

        return client.build()
    }

    @Suppress("SwallowedException")
    override suspend fun getToken(tokenRequest: TokenRequest): Result<TokenResponse> {
        var retries = 0
        // Seeded with an error that is not a 401, so the loop condition holds and at least one
        // attempt is made.
        var result: Result<TokenResponse> = Result.Error(NetworkException("Error getting token"))
        // try 3 times before returning invalid or failure
        while (result !is Result.Success && !isTokenExpiredResponse(result) && retries < MAX_REFRESH_RETRIES) {
            // For example, an I/O failure followed by a 401 stops after two attempts and returns
            // the 401 error, while three I/O failures return the third error.
            result = singleGetToken(tokenRequest)
            retries++
        }
        return result
    }

    @Suppress("TooGenericExceptionCaught")
    internal suspend fun singleGetToken(tokenRequest: TokenRequest): Result<TokenResponse> {
        try {
            val tokenResponse = getApi().token(tokenRequest)
            return Result.Success(tokenResponse)
        } catch (ex: Throwable) {
            if (ex is CancellationException) throw ex
            // Any Throwable other than cancellation is wrapped as the cause, including the
            // HttpException Retrofit raises for non-2xx replies, and isTokenExpiredResponse later
            // inspects that cause.
            return Result.Error(NetworkException("Error retrieving token", ex))
        }
    }

    @Suppress("SwallowedException")
    override suspend fun refreshToken(refreshTokenRequest: RefreshTokenRequest): Result<TokenResponse> {
        var retries = 0
        var result: Result<TokenResponse> = Result.Error(NetworkException("Error refreshing token"))
        // try 3 times before returning invalid or failure
        while (result !is Result.Success && !isTokenExpiredResponse(result) && retries < MAX_REFRESH_RETRIES) {
            // Same stop rules as getToken: a success, an HTTP 401 or the third attempt.
            result = singleRefreshToken(refreshTokenRequest)
            retries++
        }
        return result
    }

    @Suppress("TooGenericExceptionCaught")
    internal suspend fun singleRefreshToken(refreshTokenRequest: RefreshTokenRequest): Result<TokenResponse> {
        try {
            val tokenResponse = getApi().refreshToken(refreshTokenRequest)
            return Result.Success(tokenResponse)
        } catch (ex: Throwable) {
            if (ex is CancellationException) throw ex
            return Result.Error(NetworkException("Error refreshing token", ex))
        }
    }

    override fun getSharedSecret(): String {
        return hmacInterceptor.sharedSecret
    }

    override fun setSharedSecret(sharedSecret: String) {
        hmacInterceptor.sharedSecret = sharedSecret
    }

    /**
     * Plain storage with no logic here; TokenInitializer writes these values after a successful
     * token request.
     */
    override var token: String = ""
    override var refreshToken: String = ""
    override var expirationDate: Date? = null

    // True when the request failed with HTTP 401 (expired token).
    internal fun isTokenExpiredResponse(result: Result<TokenResponse>): Boolean {
        // Only a NetworkException whose cause is a Retrofit HttpException with status 401 counts,
        // so other errors, or a 401 wrapped differently, return false.
        return result is Result.Error &&
            result.exception is NetworkException &&
            (result.exception.cause is HttpException && (result.exception.cause as HttpException).code() == 401)
    }

    companion object {
        /**
         * Caps attempts in both getToken and refreshToken, and a value of 0 would skip the loop
         * and return the seeded error.
         */
        private const val MAX_REFRESH_RETRIES = 3

        internal fun isTokenExpiredResponse(result: Result<TokenResponse>): Boolean {
            return result is Result.Error &&
                result.exception is NetworkException &&
                (result.exception.cause is HttpException && (result.exception.cause as HttpException).code() == 401)
        }
    }
}
