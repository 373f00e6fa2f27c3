package com.fensaren.talmero.manage.shift.view_model

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.fensaren.data.Repositories
import com.fensaren.data.settle
import com.fensaren.project_common.cache.CacheStore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The start-shift reminder: shown once a day to a cashier while shifts are on and none is open. */
@RunWith(RobolectricTestRunner::class)
class ShiftViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    // The shift server's current-shift answer: the feature is on, with or without an open shift.
    @Volatile
    private var openShifts = ""
    private val repositories = Repositories(context) { request ->
        if (request.url.encodedPath.endsWith("/shift/current_shift")) {
            """{"code":0,"data":{"shift_feature_status":"activated","items":[$openShifts]}}"""
        } else {
            """{"code":404}"""
        }
    }
    private val viewModel = with(repositories) { ShiftViewModel(user, changeSchedule, shop) }

    // Lets the view model's pending requests come back.
    private fun letRequestsReturn() {
        repeat(30) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun reminderShowsOnceADayAndNotWhileAShiftIsOpen() {
        runBlocking {
            CacheStore.putString(context, "user_id", "u1")
            CacheStore.putString(
                context, "user",
                """{"token":"t","data":{"user_id":"u1","shop_id":"s1","permissions":["check_out"]}}"""
            )
        }

        viewModel.loadCurrentUser()
        settle { viewModel.isAlertShown }
        assertTrue(viewModel.isAlertShown)

        // Dismissed: loading again the same day does not bring it back.
        viewModel.setAlertShown(false)
        viewModel.reloadShiftInfo()
        letRequestsReturn()
        assertFalse(viewModel.isAlertShown)

        // A new day, but a shift is already open: no reminder.
        runBlocking { CacheStore.putLong(context, "start_shift_alert_last_time_u1", 0L) }
        openShifts = """{}"""
        viewModel.reloadShiftInfo()
        letRequestsReturn()
        assertFalse(viewModel.isAlertShown)
    }
}
