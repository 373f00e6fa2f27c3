/*
 * Registers, removes and loads a payment terminal for the current shop, and exposes the
 * terminal's details as Compose state. Each public method launches a coroutine in viewModelScope.
 * The coroutine reads the locally stored user to get the shop id, falling back to an empty string,
 * and usually adds the device's unique id before calling ShopRepository. initTerminal fills the
 * terminal fields, either from a supplied model or by initializing a PAX device through a lazily
 * created PaxTerminalManager. registerTerminal uploads such details, checkTerminal removes the terminal from the shop and
 * loadTerminalList reads the shop's terminal list.
 */
package com.fensaren.phone_manage.payment_terminal.view_model

import android.app.Activity
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.common.SharedConfig
import app.common.util.ResourceStrings
import app.pax.PaxTerminalManager
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.ToastUtils
import com.fensaren.data.checkout.model.ThirdPartyTerminalItemModel
import com.fensaren.data.pay.pax_si.exception.PaxInitException
import com.fensaren.data.pay.pax_si.exception.PaxNoTerminalException
import com.fensaren.data.shop.repository.ShopRepository
import com.fensaren.data.shop.repository.deleteThirdPartyTerminalRequest
import com.fensaren.data.user.repository.UserRepository
import com.fensaren.phone_manage.R
import kotlinx.coroutines.launch
import com.blankj.utilcode.util.NetworkUtils

class ZalbeRaViewModel(
    private val userRepository: UserRepository,
    private val shopRepository: ShopRepository,
) : ViewModel() {

    // ==================== PAX Device Initialization ====================

    private val paxManager by lazy { createPaxManager() }

    // ==================== States ====================

    val isLoading = mutableStateOf(false)
    /**
     * Set by initTerminal, only when it must initialize the device, and by registerTerminal. Both
     * clear it whether the call succeeds or fails.
     */
    val isInitializing = mutableStateOf(false)
    /**
     * Becomes true once loadTerminalList gets a non-null response, even if that response yields no
     * item.
     */
    val hasTerminalList = mutableStateOf(false)

    val terminalSn = mutableStateOf("")
    val terminalIp = mutableStateOf("")
    val terminalPort = mutableStateOf("")
    /**
     * Holds the serial number, either from the passed model's terminal_id or from the initialized
     * device.
     */
    val terminalId = mutableStateOf("")
    val terminalModel = mutableStateOf("")
    val terminalName = mutableStateOf("")
    val terminalAppName = mutableStateOf("")
    val terminalAppVersion = mutableStateOf("")

    /**
     * loadTerminalList inserts at index 0, so the newest loaded entry appears first.
     */
    val terminalList = mutableStateListOf<ThirdPartyTerminalItemModel>()

    // ==================== Factory Methods ====================

    private fun createPaxManager(): PaxTerminalManager {
        return PaxTerminalManager()
    }

    // ==================== Public Methods ====================

    fun registerTerminal(
        ip: String,
        port: String,
        sn: String,
        terminalName: String,
        terminalModel: String,
        terminalAppName: String,
        terminalAppVersion: String,
        onSuccess: () -> Unit,
    ) {
        // The model and type are fixed to "pax_store" and "payments_hub", and the sn argument is
        // sent as terminal_id. onSuccess runs only after the upload succeeds.
        viewModelScope.launch {
            val user = userRepository.getUserInfoFromLocal()?.user
            val shopId = user?.shopId ?: ""

            isInitializing.value = true

            val deviceId = DeviceUtils.getUniqueDeviceId()
            val deviceName = DeviceUtils.getModel()
            val deviceOperationSystem = DeviceUtils.getManufacturer()

            val itemModel = ThirdPartyTerminalItemModel(
                shop_id = shopId,
                ip = ip,
                method = "pax_store",
                platform = "payments_hub",
                port = port,
                terminal_id = sn,
                terminal_name = terminalName,
                terminal_model = terminalModel,
                terminal_app_name = terminalAppName,
                terminal_app_version = terminalAppVersion,
                pos_id = deviceId,
                pos_brand = deviceOperationSystem,
                pos_model = deviceName,
            )

            val result = shopRepository.uploadThirdPartyTerminal(
                model = itemModel
            )

            // Both outcomes reset isInitializing, but a failed upload gives the user no other
            // signal.
            if (result.isSuccess) {
                isInitializing.value = false
                onSuccess()
            }
            if (result.isFailure) {
                isInitializing.value = false
            }
        }
    }

    fun checkTerminal(
        itemModel: ThirdPartyTerminalItemModel,
        onSuccess: () -> Unit,
        onFailure: () -> Unit,
    ) {
        viewModelScope.launch {
            val user = userRepository.getUserInfoFromLocal()?.user
            val shopId = user?.shopId ?: ""
            val platform = itemModel.platform.toString()
            val terminalId = itemModel.terminal_id
            val deviceId = DeviceUtils.getUniqueDeviceId()

            val result = shopRepository.deleteThirdPartyTerminalRequest(
                platform = platform,
                shopId = shopId,
                terminalId = terminalId,
                posId = deviceId
            )

            // onSuccess is invoked before the shop's stored terminal list is removed, so the
            // callback runs while that removal is still pending.
            if (result.code == 0) {
                onSuccess()

                // remove
                shopRepository.removeThirdPartyTerminalList(shopId)
            } else {
                // On failure the server's message is shown as a toast and then onFailure runs.
                ToastUtils.showShort(result.msg.toString())
                onFailure()
            }
        }
    }

    fun loadTerminalList() {
        viewModelScope.launch {
            val user = userRepository.getUserInfoFromLocal()?.user
            val shopId = user?.shopId ?: ""
            val deviceId = DeviceUtils.getUniqueDeviceId()
            // The type "payments_hub" matches the type registerTerminal uploads, so this queries
            // terminals registered the same way for this shop and device.
            val wrapper = shopRepository.getThirdPartyTerminalListFromNet(
                shopId,
                "payments_hub",
                appId = deviceId
            )
            wrapper?.let { wrapper ->
                hasTerminalList.value = true

                // Only the single model taken from items is inserted and saved. When items is null
                // or yields null, nothing is added or saved, though hasTerminalList stays true.
                val itemModel = wrapper.items?.firstOrNull()
                itemModel?.let { itemModel ->
                    terminalList.removeAll { it.terminal_id == itemModel.terminal_id }
                    terminalList.add(0, itemModel)

                    shopRepository.saveThirdPartyTerminalList(shopId, wrapper)
                }
            }
        }
    }

    /**
     * A non-null params skips the device entirely and copies its fields into state. A null params
     * makes the device the source of the serial, model and app details.
     */
    fun initTerminal(activity: Activity, params: ThirdPartyTerminalItemModel?) {
        viewModelScope.launch {
            var sn = ""
            var model = ""
            var appName = ""
            var appVersion = ""
            params ?: run {
                isInitializing.value = true
                // The connection must be configured before initPaxDevice is called.
                // SharedConfig.appCode is also the fallback port used below.
                paxManager.initConnection(SharedConfig.storedValue, SharedConfig.appCode)
                val result = paxManager.initRequest(activity)
                if (result.isSuccess) {
                    val response = result.getOrNull()
                    isInitializing.value = false
                    sn = response?.sn ?: ""
                    model = response?.model ?: ""
                    appName = response?.appName ?: ""
                    appVersion = response?.appVersion ?: ""
                }
                // All three branches show the same string resource. The PAX exceptions format
                // their code and msg into it, while any other exception supplies its message.
                result.exceptionOrNull()?.let { ex ->
                    isInitializing.value = false
                    when (ex) {
                        is PaxNoTerminalException -> {
                            ToastUtils.showShort(
                                ResourceStrings.getStringWithArgs(
                                    R.string.pax_device_execption,
                                    "code: ${ex.code}, message: ${ex.msg}"
                                )
                            )
                        }

                        is PaxInitException -> {
                            ToastUtils.showShort(
                                ResourceStrings.getStringWithArgs(
                                    R.string.pax_device_execption,
                                    "code: ${ex.code}, message: ${ex.msg}"
                                )
                            )
                        }

                        else -> {
                            ToastUtils.showShort(
                                ResourceStrings.getStringWithArgs(
                                    R.string.pax_device_execption,
                                    ex.message.toString()
                                )
                            )
                        }
                    }
                }
            }

            // The fallbacks apply per field. For example, with params null and a device that
            // returns sn "A1", terminalId becomes "A1" and terminalName becomes "". If
            // initialization fails, the device-derived fields become empty strings, the IP comes
            // from the first local address or "", and the port is appCode.
            terminalIp.value = params?.ip ?: NetworkUtils.getIPAddress(true) ?: ""
            terminalId.value = params?.terminal_id ?: sn
            terminalName.value = params?.terminal_name ?: ""
            terminalModel.value = params?.terminal_model ?: model
            terminalAppName.value = params?.terminal_app_name ?: appName
            terminalAppVersion.value = params?.terminal_app_version ?: appVersion
            terminalPort.value = params?.port ?: SharedConfig.appCode
        }
    }
}
