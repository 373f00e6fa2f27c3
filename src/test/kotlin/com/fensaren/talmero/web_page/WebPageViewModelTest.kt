package com.fensaren.talmero.web_page

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import api.checkout.OfflinePayApi
import app.events.ShopRefreshBus
import app.shop.ShopService
import com.fensaren.data.login.repository.LoginRepository
import com.fensaren.data.shop.repository.ShopRepository
import com.fensaren.data.user.repository.UserRepository
import com.fensaren.talmero.web_page.view_model.WebPageViewModel
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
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

/** Events a back-office web page sends to the app: a data refresh, the user info it asks for, and unknown names. */
@RunWith(RobolectricTestRunner::class)
class WebPageViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val server = Interceptor { chain ->
        Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(404).message("")
            .body("{}".toResponseBody("application/json".toMediaType())).build()
    }
    private val retrofit = Retrofit.Builder().baseUrl("http://localhost/")
        .client(OkHttpClient.Builder().addInterceptor(server).build())
        .addConverterFactory(GsonConverterFactory.create()).build()
    private val viewModel = WebPageViewModel(
        LoginRepository(retrofit.create(app.user.api.UserApi::class.java), context),
        UserRepository(context, retrofit.create(app.network.user.UserApi::class.java)),
        ShopRepository(context, retrofit.create(ShopService::class.java), retrofit.create(OfflinePayApi::class.java))
    )

    private fun awaitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun pageEventsReachTheAppAndUserInfoIsAnswered() {
        // A table page saved: the app's table screens are told to refresh.
        assertTrue(viewModel.handleEvent(null, "reloadData", mapOf("target" to "table")) {})
        awaitUntil { ShopRefreshBus.refreshFlow.value?.event == "refresh_table_page" }
        assertEquals("refresh_table_page", ShopRefreshBus.refreshFlow.value?.event)

        // With no one signed in, the reply still carries the device, query and payment sections.
        var reply: Any? = null
        assertTrue(viewModel.handleEvent(null, "getUserInfo", emptyMap()) { reply = it })
        awaitUntil { reply != null }
        val json = reply as JSONObject
        assertEquals(0, json.getInt("code"))
        assertEquals("Android", (json.get("device") as JSONObject).getString("operating_system"))
        assertTrue(json.has("payment_setting"))
        assertFalse(json.has("user"))

        assertFalse(viewModel.handleEvent(null, "noSuchEvent", emptyMap()) {})
    }
}
