/*
 * Drives startup for the splash screen: it reports whether a user is stored, fetches a stored PIN
 * and preloads shop and user data. loadSplashData reads the locally stored user once. It then sets
 * the global country code and timezone in that order. After that it launches four jobs in the
 * caller's scope: a shop-info fetch that sets up price formatting and payment channels, a
 * permission refresh, a shop-setting save and a shop-setting fetch. It returns only after all four
 * finish.
 */
package com.fensaren.phone_app.splash.view_model

import androidx.lifecycle.ViewModel
import app.common.util.AppConfigHelper
import app.common.util.TimezoneDateManager
import app.date.CurrencyFormatter
import app.timezone.updateTimezone
import com.fensaren.data.login.repository.LoginRepository
import com.fensaren.data.shop.repository.ShopRepository
import com.fensaren.data.user.repository.UserRepository
import com.fensaren.project_common.utils.PriceFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

class SplashViewModel(
    private val userRepository: UserRepository,
    private val shopRepository: ShopRepository,
    private val loginRepository: LoginRepository
): ViewModel() {

    // logged in when a non-blank user id is stored
    suspend fun checkLoggedIn() = userRepository.getUserId().isNotBlank()



    // true when the stored "PIN, not logged in" flag is set
    suspend fun initSplash(): Boolean = loginRepository.getPinNoLogin()

    // sets the country, updates the timezone, then loads payment settings, permissions and shop settings in parallel
    suspend fun loadSplashData(coroutineScope: CoroutineScope) {
        val userInfo = userRepository.getUserInfoFromLocal()
        // If no user is stored locally, shopId becomes an empty string instead of null.
        val shopId = userInfo?.user?.shopId.orEmpty()

        AppConfigHelper.countryCode = userInfo?.user?.country.orEmpty()

        // This runs to completion before any job is launched, so the parallel work starts only
        // after the timezone update.
        TimezoneDateManager.updateTimezone(
            repository = shopRepository,
            shopId = shopId
        )
        val paymentSettingJob = coroutineScope.async {
            val paymentSettingResult = shopRepository.fetchShopInfo(shopId)
            // On failure, price formatting and channel flags are left untouched and the failed
            // result is returned as-is.
            if (paymentSettingResult.isFailure) {
                return@async paymentSettingResult
            }
            val paymentSettingModel = paymentSettingResult.getOrThrow()
            val currencySetting = paymentSettingModel.currency_setting
            if (currencySetting != null) {
                PriceFormatter.configure(
                    currencyCode = currencySetting.currency,
                    decimalSeparator = currencySetting.decimal_separator.toCharArray().firstOrNull(),
                    groupingSeparator = currencySetting.thousand_separator.toCharArray().firstOrNull(),
                    decimalPlaces = currencySetting.decimal_places,
                    moneyScale = currencySetting.amount_storage_accuracy_exponent,
                )
                CurrencyFormatter.configure(currencySetting.currency, currencySetting.decimal_separator.firstOrNull(),
                    currencySetting.thousand_separator.firstOrNull(), currencySetting.decimal_places, currencySetting.amount_storage_accuracy_exponent)
            }

            val payChannels = paymentSettingModel.pay_channel_list

            // an open "pax_store" channel enables the payment terminal entry
            val paxA920 = payChannels?.firstOrNull { it.is_enum == true && it.enum == "pax_store" && it.is_open == true }
            userRepository.setZalbeRaEntry(paxA920 != null)

            // Only the first channel with a non-empty shared secret is used, and nothing is saved
            // when there is none.
            val braberixPayChannel = payChannels?.firstOrNull { (it.braberixSharedSecret?.isNotEmpty() == true) }
            val braberixSharedSecret = braberixPayChannel?.braberixSharedSecret
            if (braberixSharedSecret != null) {
                shopRepository.saveBraberixPaymentSetting(braberixSharedSecret)
            }
            paymentSettingResult
        }

        val refreshUserJob = coroutineScope.async {
            this@SplashViewModel.loadUser()
        }

        val refreshShopJob = coroutineScope.async {
            this@SplashViewModel.refreshShop()
        }

        val shopSettingModelJob = coroutineScope.async {
            shopRepository.fetchShopConfig(shopId)
        }

        // Awaiting every job makes this call suspend until all four finish. An exception from a
        // job is rethrown here, at its await. The results themselves are discarded.
        paymentSettingJob.await()
        refreshUserJob.await()
        refreshShopJob.await()
        shopSettingModelJob.await()
    }

    /**
     * This reads the local user info again instead of reusing the shopId computed in
     * loadSplashData.
     */
    private suspend fun refreshShop() {
        val userInfo = userRepository.getUserInfoFromLocal()
        val shopId = userInfo?.user?.shopId.orEmpty()
        shopRepository.saveShopSetting(shopId)
    }

    private suspend fun loadUser() {
        userRepository.updatePermission()
    }
}
