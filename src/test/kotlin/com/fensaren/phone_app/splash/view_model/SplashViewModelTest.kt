/*
 * Checks SplashViewModel's route choice and the shop data it loads before main, with a handler
 * that answers only shop s1's payment setting. The first test shows that the PIN flag decides
 * initSplash and a stored user_id decides checkLoggedIn. The second stores a user of shop s1 and
 * checks that loading applies the currency setting to both price formatters. It also checks that
 * loading sets the flag read by getZalbeRaEntry and stores the braberix secret.
 */
package com.fensaren.phone_app.splash.view_model

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.date.CurrencyFormatter
import com.fensaren.data.Repositories
import com.fensaren.project_common.cache.CacheStore
import com.fensaren.project_common.utils.PriceFormatter
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The splash's choices: PIN login, login or main, and the shop data it loads before main. */
@RunWith(RobolectricTestRunner::class)
class SplashViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    // The shop server: answers shop s1's payment setting, every other request gets a 404.
    private val repositories = Repositories(context) { request ->
        PAYMENT_SETTING.takeIf { request.url.encodedPath.endsWith("/payment_setting/s1") }
    }
    /**
     * The view model and the test share these repositories, so what the test stores is what the
     * view model reads.
     */
    private val viewModel = with(repositories) { SplashViewModel(user, shop, login) }

    // the formatters are app-wide: the tests after this one start from their defaults again
    @After
    fun resetFormatters() {
        // Both formatters are reset because the loading test configures both.
        PriceFormatter.configure(null, null, null, null, null)
        CurrencyFormatter.configure(null, null, null, null, null)
    }

    @Test
    fun pinFlagAndStoredUserDecideTheRoute() = runBlocking {
        // With no PIN flag and no stored user, both answers are false.
        assertFalse(viewModel.initSplash())
        assertFalse(viewModel.checkLoggedIn())

        repositories.login.setPinNoLogin(true)
        CacheStore.putString(context, "user_id", "u1")
        assertTrue(viewModel.initSplash())
        assertTrue(viewModel.checkLoggedIn())
    }

    @Test
    fun loadingTheShopAppliesItsCurrencyTerminalEntryAndPaymentSecret() = runBlocking {
        CacheStore.putString(context, "user", """{"token":"t","data":{"user_id":"u1","shop_id":"s1","country":"TR"}}""")

        // The view model is given this test's coroutine scope.
        viewModel.loadSplashData(this)

        // 123450 stored with exponent 2 is 1234.50; with "." for thousands and "," for decimals it
        // reads 1.234,50.
        assertEquals("1.234,50 TL", PriceFormatter.formatWithSymbol(123450))
        assertEquals("1.234,50 TL", CurrencyFormatter.formatPrice(123450))
        assertEquals(true, repositories.user.getZalbeRaEntry())
        assertEquals("ssk-1", repositories.shop.getBraberixSettingFromLocal())
    }

    private companion object {
        /**
         * currency_setting drives the formatting checked above; the braberix channel carries the
         * secret ssk-1.
         */
        const val PAYMENT_SETTING = """{"code":0,"msg":"","data":{
            "currency_setting":{"currency":"TRY","decimal_places":2,"decimal_separator":",","thousand_separator":".","amount_storage_accuracy_exponent":2},
            "pay_channel_list":[
              {"enum":"cash","is_enum":true,"is_open":true},
              {"enum":"pax_store","is_enum":true,"is_open":true},
              {"enum":"braberix","is_enum":true,"is_open":true,"braberix_shared_secret":"ssk-1"}
            ]}}"""
    }
}
