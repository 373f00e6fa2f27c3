/*
 * Checks EmailReportSettingViewModel against a handler that serves one shop's push config and
 * records each update body in saved. A cached user for shop s1 must exist before loadSettings,
 * because the config path ends in that shop id. The loaded schedules fill the daily and monthly
 * address lists. saveSettings is then called twice on a real activity: first with a malformed
 * address, then with a corrected one. A finished activity marks the end of the successful save.
 */
package com.fensaren.phone_report.setting.view_model

import android.app.Activity
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.fensaren.data.Repositories
import com.fensaren.data.sent
import com.fensaren.data.settle
import com.fensaren.project_common.cache.CacheStore
import com.fensaren.talmero.model.LoadState
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The report e-mail settings: the shop's daily and monthly schedules fill the two lists, an invalid address stops the
 * save before any request, and a valid save sends both schedules (a switched-off one without addresses) and closes
 * the screen.
 */
@RunWith(RobolectricTestRunner::class)
class EmailReportSettingViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val saved = mutableListOf<JSONObject>()

    private val repositories = Repositories(context) { request ->
        val path = request.url.encodedPath
        when {
            // Monthly comes first and is off with no addresses; daily is on with two addresses.
            path.endsWith("/push_config/s1") -> """{"code":0,"data":{"language":"TR","shop_id":"s1","email_send_settings":[
                {"send_type":"every_month","is_turn_on":false,"emails":[]},
                {"send_type":"every_day","is_turn_on":true,"emails":["owner@harbour.test","chef@harbour.test"]}]}}"""
            path.endsWith("/push_config/update") -> {
                saved += JSONObject(request.sent())
                """{"code":0}"""
            }
            else -> """{"code":404}"""
        }
    }
    private val viewModel = EmailReportSettingViewModel(repositories.report, repositories.user)

    @Test
    fun schedulesLoadAndSaveForTheSignedInShop() {
        runBlocking {
            CacheStore.putString(context, "user", """{"token":"t1","data":{"user_id":"u1","shop_id":"s1","shop_name":"Cafe","permissions":[]}}""")
        }
        viewModel.loadSettings()
        // Any end of loading stops the wait, including an error, so the next line checks that the
        // result was Completed.
        settle { viewModel.loadState.value != LoadState.Loading }

        assertEquals(LoadState.Completed, viewModel.loadState.value)
        assertEquals("TR", viewModel.language.value)
        assertTrue(viewModel.dailyEnabled.value)
        assertEquals(listOf("owner@harbour.test", "chef@harbour.test"), viewModel.dailyEmails.map { it.email.value })
        assertFalse(viewModel.monthlyEnabled.value)
        // A switched-off schedule with no addresses still shows one blank entry to type into.
        assertEquals(listOf(""), viewModel.monthlyEmails.map { it.email.value })

        // A real, set-up activity lets saveSettings finish the screen after a successful save.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        viewModel.dailyEmails[1].email.value = "chef at harbour"
        viewModel.saveSettings(activity)
        // Checked right after the call with no waiting: the invalid address produced no update
        // request, and only that entry shows its error tip.
        assertTrue(saved.isEmpty())
        assertTrue(viewModel.dailyEmails[1].isShowErrorTips.value)

        viewModel.dailyEmails[1].email.value = "chef@harbour.test"
        viewModel.saveSettings(activity)
        // The activity finishing is the sign that the update request has completed.
        settle { activity.isFinishing }
        assertTrue(activity.isFinishing)
        val config = saved.single().getJSONObject("config")
        assertEquals("s1", config.getString("shop_id"))
        assertEquals("TR", config.getString("language"))
        val schedules = config.getJSONArray("email_send_settings")
        // The daily schedule is sent first even though it came second in the loaded config.
        assertEquals("every_day", schedules.getJSONObject(0).getString("send_type"))
        assertEquals(2, schedules.getJSONObject(0).getJSONArray("emails").length())
        assertEquals("every_month", schedules.getJSONObject(1).getString("send_type"))
        assertFalse(schedules.getJSONObject(1).getBoolean("is_turn_on"))
        // The switched-off monthly schedule carries no emails key at all, not an empty array.
        assertFalse(schedules.getJSONObject(1).has("emails"))
    }
}
