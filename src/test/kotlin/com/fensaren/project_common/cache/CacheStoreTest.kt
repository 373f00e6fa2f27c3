package com.fensaren.project_common.cache

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The cache keeps the signed-in user and the settings flags; a missing or differently typed value reads as the default. */
@RunWith(RobolectricTestRunner::class)
class CacheStoreTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun storedValuesComeBackAndRemovedOnesFallBackToTheDefault() = runBlocking {
        assertEquals("", CacheStore.getString(context, "user_token", ""))
        CacheStore.putString(context, "user_token", "abc")
        CacheStore.putBoolean(context, "notification_sound", false)

        assertEquals("abc", CacheStore.get(context, "user_token", ""))
        assertFalse(CacheStore.getBoolean(context, "notification_sound", true))
        // a string stored under the key does not pass for a flag
        assertTrue(CacheStore.get(context, "user_token", true))

        CacheStore.remove(context, "user_token")
        assertEquals("none", CacheStore.getString(context, "user_token", "none"))
    }
}
