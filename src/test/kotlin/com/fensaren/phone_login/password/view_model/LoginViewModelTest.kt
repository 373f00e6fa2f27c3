package com.fensaren.phone_login.password.view_model

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import api.checkout.OfflinePayApi
import app.shop.ShopService
import com.fensaren.data.login.repository.LoginRepository
import com.fensaren.data.shop.repository.ShopRepository
import com.fensaren.data.user.repository.UserRepository
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The password login rule: a rejected password names its reason; an account without the login permission is refused and not stored. */
@RunWith(RobolectricTestRunner::class)
class LoginViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    // The login server: the password "right" (sent as its MD5) logs in, any other gets code 15001; other requests 404.
    private val server = Interceptor { chain ->
        val request = chain.request()
        val body = Buffer().also { request.body?.writeTo(it) }.readUtf8()
        val login = request.url.encodedPath.endsWith("/user/v2/login")
        val answer = when {
            !login -> "{}"
            body.contains(RIGHT_MD5) -> USER
            else -> """{"code":15001,"msg":"wrong"}"""
        }
        Response.Builder().request(request).protocol(Protocol.HTTP_1_1)
            .code(if (login) 200 else 404).message("")
            .body(answer.toResponseBody("application/json".toMediaType())).build()
    }
    private val retrofit = Retrofit.Builder().baseUrl("http://localhost/")
        .client(OkHttpClient.Builder().addInterceptor(server).build())
        .addConverterFactory(GsonConverterFactory.create()).build()
    private val userRepository = UserRepository(context, retrofit.create(app.network.user.UserApi::class.java))
    private val shopRepository =
        ShopRepository(context, retrofit.create(ShopService::class.java), retrofit.create(OfflinePayApi::class.java))
    private val loginRepository = LoginRepository(retrofit.create(app.user.api.UserApi::class.java), context)

    private fun loginWith(password: String): String? {
        val viewModel = LoginViewModel(loginRepository, userRepository, shopRepository)
        viewModel.setUsername("anna")
        viewModel.setPassword(password)
        viewModel.login()
        val end = System.currentTimeMillis() + 10_000
        while (viewModel.eventFlow.value == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return viewModel.eventFlow.value?.event
    }

    @Test
    fun wrongPasswordIsNamedAndAccountWithoutLoginPermissionIsRefused() = runBlocking {
        assertEquals("incorrect_account", loginWith("wrong"))

        assertEquals("login_permission", loginWith("right"))
        assertNull(userRepository.getUserInfoFromLocal())
        assertNull(shopRepository.getPinLoginShopInfo())
    }

    private companion object {
        const val RIGHT_MD5 = "7c4f29407893c334a6cb7a87bf045c0d" // md5("right")
        const val USER = """{"code":0,"msg":"","data":{"token":"t1","shop_support_pin_code_login":true,
            "data":{"user_id":"u1","shop_id":"s1","shop_name":"Cafe","role":"shopowner","country":"TR","permissions":["report","login_log"]}}}"""
    }
}
