/*
 * Holds the state for a phone login screen and runs the sign-in sequence against the login, user
 * and shop repositories. The username and password fields feed login(), which shows progress
 * through loadState and reports every outcome to the UI as a named event in eventFlow. A
 * successful login saves the user, updates the shop's timezone, PIN-login info, currency format
 * and payment-terminal flag, and then emits login_success. loadEntranceSettings reads the remote
 * config flags, and when registration is enabled it can start a login without user input after a
 * web registration.
 */
package com.fensaren.phone_login.password.view_model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fensaren.data.login.exception.AccountNotExistException
import com.fensaren.data.login.exception.LoginIncorrectAccountException
import com.fensaren.data.login.exception.LoginOperationTooFrequentException
import com.fensaren.data.login.exception.LoginUnavailableAccountException
import com.fensaren.data.login.exception.LoginWithStoreNoPosException
import com.fensaren.data.login.exception.LoginWrongCountryException
import com.fensaren.data.login.repository.LoginRepository
import com.fensaren.data.shop.model.PinLoginShopInfoModel
import com.fensaren.data.shop.repository.ShopRepository
import com.fensaren.data.user.model.UserInfo
import com.fensaren.data.user.model.isCompanyAccount
import com.fensaren.data.user.repository.UserRepository
import com.fensaren.talmero.login.model.LoginInfoModel
import com.fensaren.talmero.model.EventModel
import com.fensaren.talmero.model.LoadState
import com.fensaren.project_common.config.MobConfig
import com.fensaren.project_common.net.TokenManager
import com.fensaren.project_common.utils.PriceFormatter
import eventbus.EventBus
import util.bool.orFalse
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.common.util.AppConfigHelper
import app.common.util.TimezoneDateManager
import app.date.CurrencyFormatter
import app.timezone.updateTimezone

class LoginViewModel(
    private val loginRepository: LoginRepository,
    private val userRepository: UserRepository,
    private val shopRepository: ShopRepository
) : ViewModel() {
    companion object
    val loadState: MutableState<LoadState> =
        mutableStateOf(LoadState.NoLoading)

    /**
     * Outcomes go out as named events, such as login_permission, login_success or a failure name;
     * null means nothing has happened yet.
     */
    val eventFlow = MutableStateFlow<EventModel<Any>?>(null)

    val username = mutableStateOf("")
    val password = mutableStateOf("")
    val registerEntrance = mutableStateOf(false)

    /**
     * Lazy, so this state is only created the first time it is read; it is written only when
     * registration is off.
     */
    val applyEntrance by lazy {
        mutableStateOf(false)
    }

    val phone = mutableStateOf("")

    fun loadEntranceSettings() {
        registerEntrance.value =
            MobConfig.configMap["register_entrance"] as? Boolean ?: false

        // 注册入口打开时监听网页注册成功事件并自动登录, 否则读取 apply_entrance 配置
        if(registerEntrance.value) {
            viewModelScope.launch {
                // The collector runs inside viewModelScope and keeps listening until the ViewModel
                // is cleared.
                EventBus.events().collect { value ->
                    when (value.event) {
                        "web_page_register_success" -> {
                            // The payload is cast without a check, so this event must carry a
                            // LoginInfoModel.
                            val loginInfo = value.data as LoginInfoModel
                            setUsername(loginInfo.username)
                            setPassword(loginInfo.password)
                            login()
                        }

                        else -> {}
                    }
                }
            }
        } else {
            applyEntrance.value =
                MobConfig.configMap["apply_entrance"] as? Boolean ?: false
        }
    }

    /**
     * loadState goes to Loading first and to Completed at the end on both the success and the
     * failure path; each path sets eventFlow exactly once.
     */
    fun login() {
        viewModelScope.launch {
            loadState.value = LoadState.Loading
            // The "mobile" argument is passed on every call from this screen.
            val result = loginRepository.login(this@LoginViewModel.username.value, this@LoginViewModel.password.value, "mobile")
            val userInfo = result.getOrNull()
            if(result.isSuccess) {
                // A successful response with a null userInfo fails this check as well, so the user
                // gets login_permission.
                if (!hasLoginPermission(userInfo)) {
                    eventFlow.value = EventModel("login_permission")
                } else {
                    if (userInfo != null) {
                        val user = userInfo.user
                        // Only a non-blank token is marked valid; a blank one leaves the token
                        // state as it was.
                        if(!userInfo.token.isBlank()) {
                            TokenManager.markTokenValid()
                        }

                        userRepository.saveUserInfo(userInfo)
                        // A null country is saved as an empty country code.
                        AppConfigHelper.countryCode = user.country ?: ""

                        val shopId = user.shopId
                        TimezoneDateManager.updateTimezone(
                            shopRepository,
                            shopId
                        )

                        // For non-company accounts, PIN permission comes from the login response,
                        // and a null flag counts as false.
                        if (!user.isCompanyAccount()) {
                            shopRepository.savePinLoginShopInfo(
                                PinLoginShopInfoModel(
                                    shopId = user.shopId,
                                    shopName = user.shopName,
                                    enable = userInfo.shop_support_pin_code_login.orFalse()
                                )
                            )
                        }
                        else {
                            // Company accounts fetch the shop's PIN-login support instead; when that
                            // fetch fails, no PIN-login shop info is saved.
                            val fetchShopVersionResult = shopRepository.fetchPinLoginSupport(shopId, false)
                            if (fetchShopVersionResult.isSuccess) {
                                shopRepository.savePinLoginShopInfo(
                                    PinLoginShopInfoModel(
                                        shopId = shopId,
                                        shopName = user.shopName,
                                        enable = fetchShopVersionResult.getOrThrow()
                                    )
                                )
                            }
                        }
                    }
                    // The settings, status and save-setting calls run at the same time as children
                    // of this coroutine. Their returned Results are awaited but not checked, so
                    // login_success follows once all three have finished.
                    val settingJob = async {
                        val settingResult = shopRepository.fetchShopInfo(userInfo?.user?.shopId ?: "")

                        if (settingResult.isSuccess) {
                            val settings = settingResult.getOrThrow()
                            // Only the first character of each separator string is used. An empty
                            // separator gives null. For example, "," becomes ','.
                            settings.currency_setting?.let { currencySetting ->
                                PriceFormatter.configure(
                                    currencyCode = currencySetting.currency,
                                    decimalSeparator = currencySetting.decimal_separator.firstOrNull(),
                                    groupingSeparator = currencySetting.thousand_separator.firstOrNull(),
                                    decimalPlaces = currencySetting.decimal_places,
                                    moneyScale = currencySetting.amount_storage_accuracy_exponent
                                )
                                CurrencyFormatter.configure(currencySetting.currency, currencySetting.decimal_separator.firstOrNull(),
                                    currencySetting.thousand_separator.firstOrNull(), currencySetting.decimal_places, currencySetting.amount_storage_accuracy_exponent)
                            }

                            // True only when the channel list holds an open enum channel named
                            // pax_store; a null list or no match gives false.
                            val paxTerminal = settings.pay_channel_list?.let { payChannelList ->
                                payChannelList.find { it.is_enum == true && it.enum == "pax_store" && it.is_open == true }
                            } != null

                            userRepository.setZalbeRaEntry(paxTerminal)
                        }

                        settingResult
                    }
                    val fetchShopStatusJob = async { shopRepository.saveOperateSetting(userInfo?.user?.shopId ?: "") }
                    val saveStatusJob = async { shopRepository.saveShopSetting(userInfo?.user?.shopId ?: "") }
                    // All three awaits must finish before login_success, so the shop data is
                    // stored before the UI leaves the login screen.
                    settingJob.await()
                    fetchShopStatusJob.await()
                    saveStatusJob.await()
                    eventFlow.value = EventModel("login_success")
                }
            }

            // Only a failed result reaches this mapping. Each known exception maps to its own
            // event name, and anything else becomes login_failed.
            result.exceptionOrNull()?.let {
                val event = when (it) {
                    is AccountNotExistException -> "account_not_exist"
                    is LoginIncorrectAccountException -> "incorrect_account"
                    is LoginUnavailableAccountException -> "unavailable_account"
                    is LoginWithStoreNoPosException -> "store_without_pos"
                    is LoginOperationTooFrequentException -> "operation_to_frequent"
                    is LoginWrongCountryException -> "wrong_country"
                    else -> "login_failed"
                }
                eventFlow.value = EventModel(event)
            }
            loadState.value = LoadState.Completed
        }
    }

    fun setUsername(name: String) {
        this.username.value = name
    }

    fun setPassword(password: String) {
        this.password.value = password
    }

    /**
     * Returns true only when the permission list holds at least one "login" entry. A null user
     * info, a null list or an empty list all give false. For example, ["login","report"] filters
     * to ["login"], which is not empty, so the result is true.
     */
    private fun hasLoginPermission(userInfo: UserInfo?): Boolean {
        if (userInfo == null) return false
        return !userInfo.user.permissions?.let { permissions ->
            permissions.filter { it == "login" }
        }.isNullOrEmpty()
    }
}
