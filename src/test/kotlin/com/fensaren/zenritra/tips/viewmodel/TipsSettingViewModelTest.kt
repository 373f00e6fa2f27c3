/*
 * Checks the tips-when-swipe setting of TipsSettingViewModel: it starts on, turns off in memory as
 * soon as it is saved off, and a new view model reads it back off from CacheStore. Loading and
 * saving finish later than the calls return, so each check first polls through waitFor.
 */
package com.fensaren.zenritra.tips.viewmodel

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.fensaren.project_common.cache.CacheStore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The "ask for tips when paying by card" setting is on until it is saved off, and the next screen reads it off. */
@RunWith(RobolectricTestRunner::class)
class TipsSettingViewModelTest {

    /**
     * Polls done for up to 10 seconds, running the main looper's queued tasks between 10 ms
     * sleeps; on timeout it returns quietly and leaves the next assert to fail.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun theSettingIsOnUntilSavedOffAndIsReadBackOff() {
        val first = TipsSettingViewModel()
        first.loadSettings()
        waitFor { first.isTipsWhenSwipe() }
        assertTrue(first.isTipsWhenSwipe())

        first.saveSettings(false)
        assertFalse(first.isTipsWhenSwipe())
        val context = ApplicationProvider.getApplicationContext<Context>()
        // The default read is true, so this wait ends only once the stored value is false.
        waitFor { runBlocking { !CacheStore.getBoolean(context, "preference_key_tips_when_swipe_card", true) } }

        val next = TipsSettingViewModel()
        // Set to true first, so a later off can only come from loadSettings reading the store.
        next.setTipsWhenSwipe(true)
        next.loadSettings()
        waitFor { !next.isTipsWhenSwipe() }
        assertFalse(next.isTipsWhenSwipe())
    }
}
