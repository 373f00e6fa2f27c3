/*
 * Works on TokenManager's shared state directly. getToken returns the value stored under
 * user_token in CacheStore, invalidateToken clears validity and publishes token_invalid on
 * tokenStateFlow, and markTokenValid restores validity. isRecentlyRefreshed compares
 * lastRefreshMillis with the current time.
 */
package com.fensaren.project_common.net

import com.blankj.utilcode.util.Utils
import app.common.util.AppConfigHelper
import com.fensaren.project_common.cache.CacheStore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The stored token is handed out; an invalid token is published to the screens, and a fresh refresh has a grace period. */
@RunWith(RobolectricTestRunner::class)
class TokenManagerTest {

    @Test
    fun invalidTokenIsPublishedUntilMarkedValidAgain() {
        AppConfigHelper.countryCode = "US"
        // The token is written to the cache under the key getToken is expected to read.
        runBlocking { CacheStore.put(Utils.getApp(), "user_token", "t9") }
        assertEquals("t9", TokenManager.getToken())

        TokenManager.invalidateToken()
        assertFalse(TokenManager.isTokenValid())
        // The invalid state is published as an event on tokenStateFlow, not only held as a flag.
        assertEquals("token_invalid", TokenManager.tokenStateFlow.value.event)

        TokenManager.markTokenValid()
        assertTrue(TokenManager.isTokenValid())
    }

    @Test
    fun refreshGracePeriodLastsTenSeconds() {
        // 0 is the epoch, far outside any window.
        TokenManager.lastRefreshMillis = 0
        assertFalse(TokenManager.isRecentlyRefreshed())
        // 9 seconds ago is still within the window.
        TokenManager.lastRefreshMillis = System.currentTimeMillis() - 9_000
        assertTrue(TokenManager.isRecentlyRefreshed())
        // 10,001 ms ago is outside it, so the window ends at 10 seconds.
        TokenManager.lastRefreshMillis = System.currentTimeMillis() - 10_001
        assertFalse(TokenManager.isRecentlyRefreshed())
    }
}
