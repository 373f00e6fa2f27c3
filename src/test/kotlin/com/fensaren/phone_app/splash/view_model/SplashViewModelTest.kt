package com.fensaren.phone_app.splash.view_model

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import api.checkout.OfflinePayApi
import app.shop.ShopService
import com.fensaren.data.login.repository.LoginRepository
import com.fensaren.data.shop.repository.ShopRepository
import com.fensaren.data.user.repository.UserRepository
import com.fensaren.project_common.cache.CacheStore
import com.fensaren.project_common.utils.PriceFormatter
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
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The splash's choices: PIN login, login or main, and the shop data it loads before main. */
@RunWith(RobolectricTestRunner::class)
class SplashViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    // The shop server: answers shop s1's payment setting, every other request gets a 404.
    private val server = Interceptor { chain ->
        val found = chain.request().url.encodedPath.endsWith("/payment_setting/s1")
        Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
            .code(if (found) 200 else 404).message("")
            .body((if (found) PAYMENT_SETTING else "{}").toResponseBody("application/json".toMediaType()))
            .build()
    }
    private val retrofit = Retrofit.Builder().baseUrl("http://localhost/")
        .client(OkHttpClient.Builder().addInterceptor(server).build())
        .addConverterFactory(GsonConverterFactory.create()).build()
    private val userRepository = UserRepository(context, retrofit.create(app.network.user.UserApi::class.java))
    private val shopRepository =
        ShopRepository(context, retrofit.create(ShopService::class.java), retrofit.create(OfflinePayApi::class.java))
    private val loginRepository = LoginRepository(retrofit.create(app.user.api.UserApi::class.java), context)
    private val viewModel = SplashViewModel(userRepository, shopRepository, loginRepository)

    @Test
    fun pinFlagAndStoredUserDecideTheRoute() = runBlocking {
        assertFalse(viewModel.initSplash())
        assertFalse(viewModel.checkLoggedIn())

        loginRepository.setPinNoLogin(true)
        CacheStore.putString(context, "user_id", "u1")
        assertTrue(viewModel.initSplash())
        assertTrue(viewModel.checkLoggedIn())
    }

    @Test
    fun loadingTheShopAppliesItsCurrencyTerminalEntryAndPaymentSecret() = runBlocking {
        CacheStore.putString(context, "user", """{"token":"t","data":{"user_id":"u1","shop_id":"s1","country":"TR"}}""")

        viewModel.loadSplashData(this)

        assertEquals("1.234,50 TL", PriceFormatter.formatWithSymbol(123450))
        assertEquals(true, userRepository.getZalbeRaEntry())
        assertEquals("ssk-1", shopRepository.getBraberixSettingFromLocal())
    }

    private companion object {
        const val PAYMENT_SETTING = """{"code":0,"msg":"","data":{
            "currency_setting":{"currency":"TRY","decimal_places":2,"decimal_separator":",","thousand_separator":".","amount_storage_accuracy_exponent":2},
            "pay_channel_list":[
              {"enum":"cash","is_enum":true,"is_open":true},
              {"enum":"pax_store","is_enum":true,"is_open":true},
              {"enum":"braberix","is_enum":true,"is_open":true,"braberix_shared_secret":"ssk-1"}
            ]}}"""
    }
}
