/*
 * Drives a four-digit PIN login screen. Digits collect in pinCodes, and the fourth digit triggers
 * submitPin, which checks the stored error count and freeze state, calls loginWithPin, and sends
 * the result to handleUserInfo or handleLoginError. Results reach the UI as string-keyed
 * EventModel values on eventFlow, along with the Compose state flags pinDisabled, pinLocked,
 * showErrorHint and remainingAttempts. Failed PIN attempts are counted through ShopRepository, and
 * five of them lock PIN entry. onResume works out pinLocked again from the stored count and freeze
 * expiry.
 */
package com.fensaren.phone_login.pin.viewModel

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fensaren.data.login.exception.AccountNotExistException
import com.fensaren.data.login.exception.LoginIncorrectAccountException
import com.fensaren.data.login.exception.LoginOperationTooFrequentException
import com.fensaren.data.login.exception.LoginUnavailableAccountException
import com.fensaren.data.login.exception.LoginWithStoreNoPosException
import com.fensaren.data.login.exception.LoginWrongCountryException
import com.fensaren.data.login.exception.PinCodeInvalidException
import com.fensaren.data.login.exception.PinLoginNotSupportException
import com.fensaren.data.login.repository.LoginRepository
import com.fensaren.data.shop.repository.ShopRepository
import com.fensaren.data.user.model.UserInfo
import com.fensaren.data.user.repository.UserRepository
import com.fensaren.talmero.model.EventModel
import com.fensaren.talmero.model.LoadState
import com.fensaren.project_common.net.TokenManager
import app.events.ShopRefreshBus
import app.viewmodel.loginAndLoadData
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class PinLoginViewModel(
    val loginRepository: LoginRepository,
    val userRepository: UserRepository,
    val shopRepository: ShopRepository
) : ViewModel(), DefaultLifecycleObserver {
    /**
     * True only while submitPin is waiting on loginWithPin, and reset after either result has been
     * handled.
     */
    val loading = mutableStateOf(false)

    val pinCodes = mutableStateListOf<String>()
    val loadState = mutableStateOf<LoadState>(LoadState.NoLoading)
    /**
     * Holds the most recent one-off event key for the UI and is null until the first outcome.
     */
    val eventFlow = MutableStateFlow<EventModel<Any>?>(null)
    val account = mutableStateOf("")
    val pinDisabled = mutableStateOf(false)
    val pinLocked = mutableStateOf(false)
    val showErrorHint = mutableStateOf(false)
    val remainingAttempts = mutableStateOf(0)
    val shopName = mutableStateOf("")

    /**
     * Loads the shop name for display and sets the pin-no-login flag to true. A successful login
     * or loadShopAndLogin sets that flag back to false.
     */
    init {
        viewModelScope.launch {
            val shop = shopRepository.getPinLoginShopInfo()
            shop?.shopName?.let {
                shopName.value = it
            }
            loginRepository.setPinNoLogin(true)
        }
    }

    private fun hasLoginPermission(userInfo: UserInfo?): Boolean {
        if (userInfo == null) return false
        // A null permissions list becomes empty, so the result is true only when some entry equals
        // "login" exactly.
        return userInfo.user.permissions?.filter { it == "login" }.orEmpty().isNotEmpty()
    }


    fun clearPinCodes() {
        pinCodes.clear()
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        viewModelScope.launch {
            // 检查pin登录错误次数
            val loginErrorTimes = shopRepository.getPinLoginErrorTimes()
            // If there is no stored record or errorTimes is null, pinLocked keeps its current
            // value.
            loginErrorTimes?.errorTimes?.let {
                val currentTime = System.currentTimeMillis()
                // The freeze expiry defaults to 0 when missing, which means not frozen. For
                // example, errorTimes 5 with an expiry still in the future locks the PIN, but once
                // that time has passed the PIN unlocks.
                val isFrozen = currentTime <= (shopRepository.getPinLoginErrorTimes()?.freezeTimeExpiredMillis
                    ?: 0)
                pinLocked.value = it >= 5 && isFrozen
            }
            // Drops any digits that were entered before the screen was paused.
            clearPinCodes()
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    fun addPinCode(code: String) {
        // Caps the entry at four digits, so further taps add nothing; only the tap that adds the
        // fourth digit submits, so taps while a login is pending send no second request.
        if (pinCodes.size < 4) {
            pinCodes.add(code)
            if (pinCodes.size == 4) {
                submitPin()
            }
        }
    }

    /**
     * Resets the pin-no-login flag and the failed-attempt count before handing off to the shared
     * login and data loader.
     */
    fun loadShopAndLogin() {
        viewModelScope.launch {
            loginRepository.setPinNoLogin(false)
            shopRepository.clearPinLoginErrorTimes()

            loginAndLoadData(
                loginRepository,
                userRepository,
                shopRepository
            )
        }
    }

    /**
     * Clears the entered digits, then maps each known exception type to an event key or lock
     * state. Unknown failures become "login_failed".
     */
    private suspend fun handleLoginError(throwable: Throwable) {
        clearPinCodes()
        when (throwable) {
            is AccountNotExistException -> {
                eventFlow.value = EventModel("account_not_exist")
            }

            is LoginIncorrectAccountException -> {
                eventFlow.value = EventModel("incorrect_account")
            }

            is LoginUnavailableAccountException -> {
                eventFlow.value = EventModel("unavailable_account")
            }

            is LoginWithStoreNoPosException -> {
                eventFlow.value = EventModel("store_without_pos")
            }

            is LoginOperationTooFrequentException -> {
                eventFlow.value = EventModel("operation_to_frequent")
            }

            is LoginWrongCountryException -> {
                eventFlow.value = EventModel("wrong_country")
            }

            is PinCodeInvalidException -> {
                showErrorHint.value = false
                // The new count decides the response. The third wrong PIN shows the hint with
                // remainingAttempts 2, the fourth shows it with 1, the fifth freezes, and the
                // first and second only emit an invalid-PIN event.
                val error = shopRepository.increasePinLoginErrorTimes()
                if (error.errorTimes >= 5) {
                    //锁定
                    shopRepository.savePinLoginErrorTimes()
                    eventFlow.value = EventModel("event_login_pin_freeze")
                    pinDisabled.value = true
                    pinLocked.value = true
                } else if (error.errorTimes == 3 || error.errorTimes == 4) {
                    showErrorHint.value = true
                    remainingAttempts.value = 5 - error.errorTimes
                    pinLocked.value = false
                } else {
                    eventFlow.value = EventModel("event_login_pin_code_invalid")
                    pinLocked.value = false
                }
            }

            is PinLoginNotSupportException -> {
                // Emits the same invalid-PIN event but clears the counter, and then disables and
                // locks PIN entry regardless of the count.
                eventFlow.value = EventModel("event_login_pin_code_invalid")
                shopRepository.clearPinLoginErrorTimes()
                pinDisabled.value = true
                pinLocked.value = true
            }

            else -> {
                eventFlow.value = EventModel("login_failed")
            }
        }
    }

    private suspend fun handleUserInfo(userInfo: UserInfo?) {
        // Any successful response resets the counter and the pin-no-login flag, even when the user
        // turns out to lack login permission.
        shopRepository.clearPinLoginErrorTimes()
        loginRepository.setPinNoLogin(false)
        if (!hasLoginPermission(userInfo)) {
            eventFlow.value = EventModel("login_permission")
        } else {

            userInfo?.let {
                // Invalidates the current token when the returned user carries a non-blank token,
                // before the new user info is saved and a shop refresh is broadcast.
                if (!it.token.isBlank()) {
                    TokenManager.invalidateToken()
                }
                userRepository.saveUserInfo(userInfo)
                ShopRefreshBus.INSTANCE.emitRefresh()
            }

            eventFlow.value = EventModel("login_success")
        }

    }

    fun submitPin() {
        viewModelScope.launch {
            val error = shopRepository.getPinLoginErrorTimes()
            error?.errorTimes?.let {
                // Refreshes pinDisabled from the stored count. With no record, the previous value
                // stays.
                pinDisabled.value = it >= 5
            }
            if (pinDisabled.value) {
                // Blocks the attempt only when PIN entry is disabled and the freeze is still
                // active. Once the freeze has expired, the attempt goes ahead.
                if (shopRepository.isPinLoginFrozen()) {
                    eventFlow.value = EventModel("event_login_pin_freeze")
                    // The digits are cleared 500 ms after the freeze event is set.
                    delay(500)
                    clearPinCodes()
                    return@launch
                }
            }
            loading.value = true
            val loginResult =
                loginRepository.loginWithPin(pinCodes.joinToString(""),
                    userRepository.getUserInfoFromLocal()?.user?.shopId.toString(),
                    "mobile")
            loginResult.onSuccess { userInfo ->
                clearPinCodes()
                handleUserInfo(userInfo)
            }.onFailure { throwable ->
                clearPinCodes()
                handleLoginError(throwable)
            }
            loading.value = false
        }
    }

    fun removeLastPinCode() {
        // Does nothing when no digits have been entered.
        if (pinCodes.isNotEmpty()) {
            pinCodes.removeLast()
        }
    }
}
