package com.fensaren.talmero.manage.shift

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import api.checkout.OfflinePayApi
import app.shop.ShopService
import com.fensaren.data.change_schedule.api.ChangeScheduleApi
import com.fensaren.data.change_schedule.repository.ChangeScheduleRepository
import com.fensaren.data.shop.repository.ShopRepository
import com.fensaren.data.user.model.User
import com.fensaren.data.user.repository.UserRepository
import com.fensaren.export_db.AppDatabase
import com.fensaren.talmero.manage.shift.view_model.ShiftViewModel
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Starting a shift and reading the current one, through ShiftViewModel and ChangeScheduleRepository. */
@RunWith(RobolectricTestRunner::class)
class ShiftViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val started = mutableListOf<JSONObject>()
    private var shiftOpen = false
    private var featureClosed = false

    private val server = Interceptor { chain ->
        val request = chain.request()
        val body = Buffer().also { request.body?.writeTo(it) }.readUtf8()
        val json = when {
            request.url.encodedPath.endsWith("/shift/current_shift") -> when {
                featureClosed -> """{"code":28004}"""
                shiftOpen -> """{"code":0,"data":{"shift_feature_status":"activated","items":[{}]}}"""
                else -> """{"code":0,"data":{"shift_feature_status":"activated","items":[]}}"""
            }
            request.url.encodedPath.endsWith("/shift/start") -> {
                started += JSONObject(body)
                if (shiftOpen) """{"code":28002}""" else """{"code":0,"data":{}}""".also { shiftOpen = true }
            }
            else -> """{"code":404}"""
        }
        Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("")
            .body(json.toResponseBody("application/json".toMediaType())).build()
    }
    private val retrofit = Retrofit.Builder().baseUrl("http://localhost/")
        .client(OkHttpClient.Builder().addInterceptor(server).build())
        .addConverterFactory(GsonConverterFactory.create()).build()
    private val viewModel = ShiftViewModel(
        UserRepository(context, retrofit.create(app.network.user.UserApi::class.java)),
        ChangeScheduleRepository(
            retrofit.create(ChangeScheduleApi::class.java),
            AppDatabase.getDatabase(context).getAutoBatchSettlementDao()
        ),
        ShopRepository(context, retrofit.create(ShopService::class.java), retrofit.create(OfflinePayApi::class.java))
    ).apply {
        currentUser = User("u1", supplierId = "s1", shopName = "Shop", shopId = "shop-7", role = "staff", nickname = "Ann")
    }

    private fun awaitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun startShiftOpensTheShopsShift() {
        viewModel.loadShiftInfo()
        awaitUntil { viewModel.getShiftFeatureOpen() }
        // Feature on and no open shift: the shop may start one.
        assertTrue(viewModel.getHasCurrentShift())

        viewModel.startShift(5000)
        awaitUntil { !viewModel.getHasCurrentShift() && started.size == 1 }
        assertEquals("shop-7", started[0].getString("shop_id"))
        assertEquals(5000, started[0].getLong("start_cash"))
        assertFalse(started[0].has("punch_in"))
        // The shift read back from the server is open.
        viewModel.setHasCurrentShift(true)
        viewModel.loadShiftInfo()
        awaitUntil { !viewModel.getHasCurrentShift() }
        assertFalse(viewModel.getHasCurrentShift())

        // Starting again is answered "shift already open" (28002): still one open shift.
        viewModel.startShift(100)
        awaitUntil { started.size == 2 }
        assertFalse(viewModel.getHasCurrentShift())
    }

    @Test
    fun closedShiftFeatureIsReported() {
        featureClosed = true
        viewModel.setShiftFeatureOpen(true)
        viewModel.loadShiftInfo()
        awaitUntil { !viewModel.getShiftFeatureOpen() }
        assertFalse(viewModel.getShiftFeatureOpen())
        assertTrue(viewModel.getHasCurrentShift())
    }
}
