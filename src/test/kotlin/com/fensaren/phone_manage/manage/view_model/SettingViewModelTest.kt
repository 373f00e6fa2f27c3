package com.fensaren.phone_manage.manage.view_model

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import api.checkout.OfflinePayApi
import app.shop.ShopService
import com.fensaren.data.login.repository.LoginRepository
import com.fensaren.data.shop.repository.ShopRepository
import com.fensaren.data.user.repository.UserRepository
import com.fensaren.project_common.cache.CacheStore
import com.fensaren.project_common.config.MobConfig
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The settings screen's subscription header: the plan and expiry come from the shop-version server, and the expiry
 * reminder shows for an expired plan or one inside the configured reminder window, not otherwise.
 */
@RunWith(RobolectricTestRunner::class)
class SettingViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val day = 86_400_000L
    private val now = 1_700_000_000_000L

    // The shop-version server: answers for shop s1 with the plan status and expiry the test sets.
    private var status = "active"
    private var expireAt = now
    private val server = Interceptor { chain ->
        val request = chain.request()
        val answer = if (request.url.encodedPath.endsWith("/shop_version/list")) {
            """{"code":0,"msg":"","data":{"items":[{"shop_id":"s1","status":"$status","version_name":"Pro",
                "expire_at":"$expireAt","system_at":$now}]}}"""
        } else "{}"
        Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("")
            .body(answer.toResponseBody("application/json".toMediaType())).build()
    }
    private val retrofit = Retrofit.Builder().baseUrl("http://localhost/")
        .client(OkHttpClient.Builder().addInterceptor(server).build())
        .addConverterFactory(GsonConverterFactory.create()).build()
    private val userRepository = UserRepository(context, retrofit.create(app.network.user.UserApi::class.java))
    private val shopRepository =
        ShopRepository(context, retrofit.create(ShopService::class.java), retrofit.create(OfflinePayApi::class.java))
    private val loginRepository = LoginRepository(retrofit.create(app.user.api.UserApi::class.java), context)

    @Before
    fun signedIn() = runBlocking {
        CacheStore.putString(context, "user", """{"token":"t1","data":{"user_id":"u1","shop_id":"s1","shop_name":"Cafe","permissions":[]}}""")
        // Remind 15 days before expiry (state 2).
        MobConfig.configMap["expiration_reminder"] = arrayListOf(mapOf("state" to 2, "left_expiration_days" to 15))
    }

    private fun header(): SettingViewModel {
        val viewModel = SettingViewModel(loginRepository, userRepository, shopRepository)
        viewModel.loadExpirationStatus()
        val end = System.currentTimeMillis() + 10_000
        while (viewModel.versionName.value.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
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
}
