package com.fensaren.phone_manage.payment_terminal.view_model

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import api.checkout.OfflinePayApi
import app.shop.ShopService
import com.blankj.utilcode.util.DeviceUtils
import com.fensaren.data.checkout.model.ThirdPartyTerminalItemModel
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
import okio.Buffer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The payment terminal set-up: a terminal is registered for the signed-in shop and this device, and removing it asks
 * the server to delete that shop's terminal for this device; a refused removal keeps the screen open.
 */
@RunWith(RobolectricTestRunner::class)
class ZalbeRaViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val sent = mutableListOf<Pair<String, JSONObject>>()
    private var deleteAnswer = """{"code":0}"""

    private val server = Interceptor { chain ->
        val request = chain.request()
        val path = request.url.encodedPath
        val body = Buffer().also { request.body?.writeTo(it) }.readUtf8()
        val json = when {
            path.endsWith("/third_party_terminal/upsert") -> """{"code":0}""".also { sent += "upsert" to JSONObject(body) }
            path.endsWith("/third_party_terminal/delete") -> deleteAnswer.also { sent += "delete" to JSONObject(body) }
            else -> """{"code":404}"""
        }
        Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("")
            .body(json.toResponseBody("application/json".toMediaType())).build()
    }
    private val retrofit = Retrofit.Builder().baseUrl("http://localhost/")
        .client(OkHttpClient.Builder().addInterceptor(server).build())
        .addConverterFactory(GsonConverterFactory.create()).build()
    private val viewModel = ZalbeRaViewModel(
        UserRepository(context, retrofit.create(app.network.user.UserApi::class.java)),
        ShopRepository(context, retrofit.create(ShopService::class.java), retrofit.create(OfflinePayApi::class.java)),
    )

    private fun settle(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun terminalIsRegisteredAndRemovedForTheShopAndDevice() {
        runBlocking {
            CacheStore.putString(context, "user", """{"token":"t1","data":{"user_id":"u1","shop_id":"s1","shop_name":"Cafe","permissions":[]}}""")
        }
        var registered = false
        viewModel.registerTerminal("192.168.1.20", "10009", "SN123", "Front counter", "A35", "PaymentsHub", "1.2") { registered = true }
        settle { registered }
        assertTrue(registered)
        val upsert = sent.single { it.first == "upsert" }.second
        assertEquals("s1", upsert.getString("shop_id"))
        assertEquals("payments_hub", upsert.getString("platform"))
        assertEquals("SN123", upsert.getString("terminal_id"))
        assertEquals("192.168.1.20", upsert.getString("ip"))
        assertEquals("10009", upsert.getString("port"))
        assertEquals(DeviceUtils.getUniqueDeviceId(), upsert.getString("pos_id"))

        val terminal = ThirdPartyTerminalItemModel(
            shop_id = "s1", ip = "192.168.1.20", method = "pax_store", platform = "payments_hub", port = "10009", terminal_id = "SN123",
        )
        deleteAnswer = """{"code":1,"msg":"terminal busy"}"""
        var outcome = ""
        viewModel.checkTerminal(terminal, { outcome = "removed" }, { outcome = "kept" })
        settle { outcome.isNotEmpty() }
        assertEquals("kept", outcome)

        deleteAnswer = """{"code":0}"""
        outcome = ""
        viewModel.checkTerminal(terminal, { outcome = "removed" }, { outcome = "kept" })
        settle { outcome.isNotEmpty() }
        assertEquals("removed", outcome)
        val delete = sent.last { it.first == "delete" }.second
        assertEquals("s1", delete.getString("shop_id"))
        assertEquals("SN123", delete.getString("terminal_id"))
        assertEquals("payments_hub", delete.getString("platform"))
        assertEquals(DeviceUtils.getUniqueDeviceId(), delete.getString("pos_id"))
    }
}
