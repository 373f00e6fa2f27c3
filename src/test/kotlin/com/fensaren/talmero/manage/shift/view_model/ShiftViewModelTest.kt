package com.fensaren.talmero.manage.shift.view_model

import android.content.Context
import android.os.Looper
import api.checkout.OfflinePayApi
import app.shop.ShopService
import androidx.test.core.app.ApplicationProvider
import com.fensaren.data.change_schedule.api.ChangeScheduleApi
import com.fensaren.data.change_schedule.repository.ChangeScheduleRepository
import com.fensaren.data.shop.repository.ShopRepository
import com.fensaren.data.user.repository.UserRepository
import com.fensaren.project_common.cache.CacheStore
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import printer.dao.ShopDao
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The start-shift reminder: shown once a day to a cashier while shifts are on and none is open. */
@RunWith(RobolectricTestRunner::class)
class ShiftViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    // The shift server's current-shift answer: the feature is on, with or without an open shift.
    @Volatile
    private var openShifts = ""
    private val server = Interceptor { chain ->
        val body = if (chain.request().url.encodedPath.endsWith("/shift/current_shift")) {
            """{"code":0,"data":{"shift_feature_status":"activated","items":[$openShifts]}}"""
        } else {
            """{"code":404}"""
        }
        Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("")
            .body(body.toResponseBody("application/json".toMediaType())).build()
    }
    private val retrofit = Retrofit.Builder().baseUrl("http://localhost/")
        .client(OkHttpClient.Builder().addInterceptor(server).build())
        .addConverterFactory(GsonConverterFactory.create()).build()
    private val viewModel = ShiftViewModel(
        UserRepository(context, retrofit.create(app.network.user.UserApi::class.java)),
        ChangeScheduleRepository(retrofit.create(ChangeScheduleApi::class.java), object : ShopDao {}),
        ShopRepository(context, retrofit.create(ShopService::class.java), retrofit.create(OfflinePayApi::class.java)),
    )

    private fun awaitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    // Lets the view model's pending requests come back.
    private fun settle() {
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
        awaitUntil { viewModel.isAlertShown }
        assertTrue(viewModel.isAlertShown)

        // Dismissed: loading again the same day does not bring it back.
        viewModel.setAlertShown(false)
        viewModel.reloadShiftInfo()
        settle()
        assertFalse(viewModel.isAlertShown)

        // A new day, but a shift is already open: no reminder.
        runBlocking { CacheStore.putLong(context, "start_shift_alert_last_time_u1", 0L) }
        openShifts = """{}"""
        viewModel.reloadShiftInfo()
        settle()
        assertFalse(viewModel.isAlertShown)
    }
}
