package com.fensaren.phone_manage.manage.view_model

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.fensaren.data.Repositories
import com.fensaren.data.settle
import com.fensaren.project_common.cache.CacheStore
import com.fensaren.project_common.config.MobConfig
import com.fensaren.talmero.subscription.model.SubscriptionRemindViewStateModel
import com.fensaren.talmero.subscription.view_model.SubscriptionRemindViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The settings screen's subscription header: the plan and expiry come from the shop-version server, and the expiry
 * reminder shows for an expired plan or one inside the configured reminder window, not otherwise; the main order page's
 * reminder banner follows the same rule, with the text of the reminder entry that applies.
 */
@RunWith(RobolectricTestRunner::class)
class SettingViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val day = 86_400_000L
    private val now = 1_700_000_000_000L

    // The shop-version server: answers for shop s1 with the plan status and expiry the test sets.
    private var status = "active"
    private var expireAt = now
    private val repositories = Repositories(context) { request ->
        if (request.url.encodedPath.endsWith("/shop_version/list")) {
            """{"code":0,"msg":"","data":{"items":[{"shop_id":"s1","status":"$status","version_name":"Pro",
                "expire_at":"$expireAt","system_at":$now}]}}"""
        } else "{}"
    }

    @Before
    fun signedIn() = runBlocking {
        CacheStore.putString(context, "user", """{"token":"t1","data":{"user_id":"u1","shop_id":"s1","shop_name":"Cafe","permissions":[]}}""")
        // Remind 15 days before expiry (state 2).
        MobConfig.configMap["expiration_reminder"] = arrayListOf(mapOf("state" to 2, "left_expiration_days" to 15))
    }

    private fun header(): SettingViewModel {
        val viewModel = with(repositories) { SettingViewModel(login, user, shop) }
        viewModel.loadExpirationStatus()
        settle { viewModel.versionName.value.isNotEmpty() }
        return viewModel
    }

    @Test
    fun expiryReminderFollowsPlanStatusAndReminderWindow() {
        status = "expired"
        expireAt = now - day
        val expired = header()
        assertEquals("Pro", expired.versionName.value)
        assertTrue(expired.expireDate.value.matches(Regex("\\d{4}-\\d{2}-\\d{2}")))
        assertTrue(expired.showReminder.value)

        status = "active"
        expireAt = now + 30 * day
        assertFalse(header().showReminder.value)

        expireAt = now + 10 * day
        assertTrue(header().showReminder.value)
    }

    // The main order page's banner text after a load, starting from a stale one.
    private fun banner(): String? {
        val viewModel = with(repositories) { SubscriptionRemindViewModel(login, user, shop) }
        val stale = SubscriptionRemindViewStateModel("stale")
        viewModel.viewState.value = stale
        viewModel.loadRemindViewState()
        settle { viewModel.viewState.value !== stale }
        return viewModel.viewState.value?.tipsContent
    }

    @Test
    fun mainPageReminderFollowsPlanStatusAndReminderWindows() {
        MobConfig.configMap["expiration_reminder"] = arrayListOf(
            mapOf("state" to 1, "left_expiration_days" to 7, "text" to "expires soon"),
            mapOf("state" to 2, "left_expiration_days" to 0, "text" to "expired"),
        )
        status = "expired"
        expireAt = now - day
        assertEquals("expired", banner())

        status = "active"
        expireAt = now + 5 * day
        assertEquals("expires soon", banner())

        expireAt = now + 30 * day
        assertEquals(null, banner())
    }
}
