/*
 * Caches a TMS access token together with its refresh token and expiry, and hands the access token
 * to synchronous callers. When the token is missing or expired, it renews it through the
 * refresher. Reads first try a lock-free volatile check, while renewals run under one lock so only
 * one thread calls the refresher at a time. initialLoad can fill the cache up front, and
 * invalidateAccessToken empties it so that the next getToken must renew.
 */
package com.braberix.api.shared.networking.okhttp.tms

import com.braberix.api.shared.ExcludeFromCoverage
import com.braberix.api.shared.Logger
import com.braberix.api.shared.networking.tms.TmsTokenResponse
import java.time.Clock
import kotlinx.coroutines.runBlocking

class TMSTokenHandlerImpl(
    private val refresher: TMSTokenRefresher,
    private val clock: Clock = Clock.systemUTC(),
) : TMSTokenHandler {

    /**
     * Volatile so the unlocked read in getToken sees an entry written by another thread's refresh
     * or by initialLoad.
     */
    @Volatile
    private var cachedToken: CachedToken? = null

    private val lock = Any()

    override val token: String get() {
        // Fast path: return cached token without holding lock
        val current = cachedToken
        if (current != null && current.isAccessTokenValid(clock)) {
            return current.accessToken
        }

        // Slow path: refreshes are serialized under the lock
        return synchronized(lock) {
            // Double-check: another thread may have refreshed while we waited for the lock
            val rechecked = cachedToken
            if (rechecked != null && rechecked.isAccessTokenValid(clock)) {
                return@synchronized rechecked.accessToken
            }

            // This is the expired entry or null; its refresh token decides between a refresh and a
            // full initial login.
            val currentToken = cachedToken

            try {
                // runBlocking blocks the calling thread, with the lock held, until the suspend
                // refresher returns, so other slow-path callers wait meanwhile.
                val response: TmsTokenResponse = runBlocking {
                    currentToken?.let { refresher.refreshToken(it.refreshToken) }
                        ?: refresher.getInitialToken()
                }
                // expiresIn is in seconds: with the clock at 1_000_000 ms and expiresIn 300, the
                // expiry is 1_300_000 ms.
                cachedToken = CachedToken(
                    accessToken = response.accessToken,
                    refreshToken = response.refreshToken,
                    accessTokenExpiryMillis = clock.millis() + response.expiresIn * 1_000L,
                )
                Logger.info("TMSTokenHandlerImpl - getToken -> token refreshed")
                response.accessToken
            } catch (e: Exception) {
                Logger.error("TMSTokenHandlerImpl - getToken -> token renewal failed: ${e.message}")
                // Any failure is wrapped in one exception type, and cachedToken keeps its previous
                // value because it was never reassigned.
                throw TokenRenewException(e)
            }
        }
    }

    @ExcludeFromCoverage(reason = "Suspend functions informs a wrong branch coverage, https://github.com/Kotlin/kotlinx-kover/issues/801")
    override suspend fun initialLoad(refreshToken: String?) {
        Logger.info("TMSTokenHandlerImpl - initialLoad -> ${if (refreshToken != null) "refreshing with stored token" else "fetching initial token"}")
        // Refresher errors propagate unwrapped here, unlike in getToken.
        val response = if (refreshToken != null) {
            refresher.refreshToken(refreshToken)
        } else {
            refresher.getInitialToken()
        }
        cachedToken = CachedToken(
            accessToken = response.accessToken,
            refreshToken = response.refreshToken,
            accessTokenExpiryMillis = clock.millis() + response.expiresIn * 1_000L,
        )
        Logger.info("TMSTokenHandlerImpl - initialLoad -> token loaded successfully")
    }

    override fun invalidateAccessToken() {
        Logger.info("TMSTokenHandlerImpl - invalidateAccessToken -> access token invalidated")
        // This drops the refresh token as well, so the next getToken calls getInitialToken instead
        // of refreshToken.
        cachedToken = null
    }

    data class CachedToken(
        val accessToken: String,
        val refreshToken: String,
        val accessTokenExpiryMillis: Long,
    ) {
        /**
         * The check is strict less-than, so the token already counts as expired at the exact
         * expiry millisecond.
         */
        fun isAccessTokenValid(clock: Clock): Boolean = clock.millis() < accessTokenExpiryMillis
    }
}
