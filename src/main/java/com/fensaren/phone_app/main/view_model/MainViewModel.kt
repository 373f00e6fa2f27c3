/*
 * Drives the main phone screen: it keeps the signed-in user and shop settings in memory, mirrors
 * them into Compose state and `SessionFlows`, and reacts to token, shop-refresh and foreground
 * events. `refreshShopData` is the main entry point. It starts one coroutine that reads the local
 * user first, then cached and then remote settings, so each later step can use the shop id taken
 * from `getUser()`. A separate loop started by `startPeriodicRefresh` uploads printer status, and
 * a token-invalid event cancels that loop. Upgrade popups are gated by a frequency limit that
 * reads comma-separated timestamp histories from `CacheStore`.
 */
package com.fensaren.phone_app.main.view_model

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import autoprint.AutoPrintStore
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.Utils
import com.fensaren.data.manage.repository.CallServiceRepository
import com.fensaren.data.printer.model.UploadPrinterModel
import com.fensaren.data.printer.repository.PrinterRepository
import com.fensaren.data.shop.model.AttendanceSettingModel
import com.fensaren.data.shop.model.FeatureSetting
import com.fensaren.data.shop.model.PinLoginShopInfoModel
import com.fensaren.data.shop.model.ShopSettingModel
import com.fensaren.data.shop.repository.ShopRepository
import com.fensaren.data.user.model.User
import com.fensaren.data.user.model.permissionTips
import com.fensaren.data.user.repository.UserRepository
import com.fensaren.phone_app.R
import com.fensaren.project_common.AppState
import com.fensaren.project_common.cache.CacheStore
import com.fensaren.project_common.model.FrequencyLimit
import com.fensaren.project_common.model.UpgradePopupModel
import com.fensaren.project_common.net.TokenManager
import app.events.ShopRefreshBus
import util.bool.orFalse
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import app.lifecycle.AppForegroundTracker
import app.print.report.ReceiptPrinter
import app.bluetooth.AssemblePrinterService
import app.session.SessionFlows
import app.timezone.updateTimezone
import app.common.util.AppConfigHelper
import app.common.util.TimezoneDateManager
import app.viewmodel.loadUserAndShopData

class MainViewModel(
    private val userRepository: UserRepository,
    private val shopRepository: ShopRepository,
    private val printerRepository: PrinterRepository,
    private val callServiceRepository: CallServiceRepository
) : ViewModel() {

    /**
     * Set by `refreshShopData` before any other step runs; nearly every remote call takes its shop
     * id from here, falling back to an empty string while it is null.
     */
    private var user: User? = null
    private var shopSetting: ShopSettingModel? = null
    private var featureSetting: FeatureSetting? = null
    private var attendanceSetting: AttendanceSettingModel? = null
    /**
     * The printer-upload polling loop; only one exists at a time because `startPeriodicRefresh`
     * cancels the previous one and token invalidation cancels and clears it.
     */
    private var refreshJob: Job? = null
    private var reportEnabled: Boolean = false

    /**
     * Reset to "order" at the start of every `refreshShopData` call.
     */
    val orderFlow = MutableStateFlow("order")

    private var printerEnabled: Boolean = false

    // 状态管理（使用Compose State）
    val shopNameState = mutableStateOf("")
    val nicknameState = mutableStateOf("")
    var callServiceState = mutableStateOf(false)
    var permissionState = mutableStateOf(false)
    var dialogVisibleState = mutableStateOf(false)
    var secondaryDialogVisibleState = mutableStateOf(false)
    val tipsEnabledState = mutableStateOf(false)
    val shiftStatusState = mutableStateOf(false)
    /**
     * Private so it can only change through `setUpgradeHit`; composables read it through
     * `getUpgradeHitState`.
     */
    private val upgradeHitState = mutableStateOf(false)
    private var upgradePopup: UpgradePopupModel? = null

    init {
        observeTokenState()
    }

    /**
     * 加载时间戳历史记录
     */
    private suspend fun loadTimestamps(frequencyKey: String): List<Long> {
        // The history is one comma-separated string; an empty value gives an empty list, and
        // entries that do not parse are dropped, so "100,x,200" yields [100, 200].
        val historyStr = CacheStore.get(Utils.getApp(), frequencyKey, "")
        return if (historyStr.isEmpty()) {
            emptyList()
        } else {
            historyStr.split(",").mapNotNull { it.toLongOrNull() }
        }
    }

    fun observeTokenState() {
        viewModelScope.launch {
            // Only the event name of each emitted pair is used. The loading flow holds the value
            // `refreshShopData` copies from `shiftStatusState`, so a "token_invalid" event is
            // ignored while that flag is true.
            TokenManager.tokenStateFlow.collect { tokenEvent ->
                if (tokenEvent.event == "token_invalid" && !SessionFlows.getLoadingFlow().value) {
                    // 取消轮询
                    refreshJob?.cancel()
                    // Cleared after cancelling so that a later `startPeriodicRefresh` finds no
                    // stale job to cancel.
                    refreshJob = null

                    // 使用公共函数加载数据
                    this@MainViewModel.loadUserAndShopData(
                        userRepository = userRepository,
                        shopRepository = shopRepository,
                        tips = StringUtils.getString(R.string.account_logout),
                    )
                }
            }
        }
    }


    suspend fun refreshShopData() {
        // 初始化订单状态
        orderFlow.value = "order"

        // All loading happens in this launched coroutine, so the function returns before any data
        // arrives and `observeEventModels` starts right away.
        viewModelScope.launch {
            // 获取用户信息
            val userA = userRepository.getUserInfoFromLocal()
            // The user must be stored first: the shop name, nickname, PIN info, timezone, settings
            // and call-service steps below all read `getUser()`.
            setUser(userA?.user)
            SessionFlows.getUserFlow().value = getUser()

            // 更新用户相关状态
            shopNameState.value = getUser()?.shopName ?: ""
            nicknameState.value = getUser()?.nickname ?: ""

            // 获取店铺设置
            val shopSetting = shopRepository.loadShopSettingCache()
            this@MainViewModel.shopSetting = shopSetting

            // 更新账户状态
            val pinLoginShopInfoA = shopRepository.getPinLoginShopInfo()
            // A missing PIN-login record or a null `enable` counts as false.
            shiftStatusState.value = pinLoginShopInfoA?.enable.orFalse()
            SessionFlows.getLoadingFlow().value = shiftStatusState.value

            // 更新 PIN 登录店铺信息
            val pinLoginShopInfo = PinLoginShopInfoModel(
                shopId = getUser()?.shopId ?: "",
                shopName = shopNameState.value,
                enable = shiftStatusState.value
            )
            shopRepository.savePinLoginShopInfo(pinLoginShopInfo)

            AppConfigHelper.countryCode = getUser()?.country ?: ""
            TimezoneDateManager.updateTimezone(shopRepository, getUser()?.shopId ?: "")

            // 获取店铺操作设置
            val operateSettingCache = shopRepository.loadOperateSettingCache()
            // The cached operate setting is applied first so flags are set even if the network
            // call fails. The `report` flag is only ever taken from this cache.
            operateSettingCache?.let {
                setFeatureSetting(it.feature_setting)
                setReportEnabled(getFeatureSetting()?.report ?: false)
                setPrinterEnabled(getFeatureSetting()?.printer ?: false)
                // The refreshing flow is true only when the status is exactly "activated"; any
                // other value, including null, sets it false.
                SessionFlows.getRefreshingFlow().value =
                    it.shift_feature_status == "activated"
            }
            val operateSetting = shopRepository.saveOperateSetting(getUser()?.shopId ?: "")
            // A non-null remote result overwrites the feature setting, the printer flag and the
            // refreshing flow set from the cache; a null result keeps the cached values.
            operateSetting?.let {
                setFeatureSetting(operateSetting.feature_setting)
                setPrinterEnabled(getFeatureSetting()?.printer ?: false)
                SessionFlows.getRefreshingFlow().value =
                    operateSetting.shift_feature_status == "activated"
            }

            // 获取考勤设置缓存
            setAttendanceSetting(shopRepository.getCachedAttendanceSetting())

            // 获取考勤设置
            val latestAttendanceSetting = shopRepository.getAttendanceSetting(getUser()?.shopId ?: "", false)
            latestAttendanceSetting?.let {
                setAttendanceSetting(it)
            }

            val shopInfo = shopRepository.fetchShopInfo(getUser()?.shopId ?: "")
            // A failed fetch leaves `tipsEnabledState` at its previous value. Tips turn on only
            // when the shop enables them and `permissionTips` allows them for the user.
            shopInfo.getOrNull()?.let { info ->
                val tipsEnabled = info.tips?.enable.orFalse()
                tipsEnabledState.value = tipsEnabled && getUser().permissionTips()
            }

            // 获取呼叫服务入口配置
            refreshCallServiceStatus()

            // Runs in its own coroutine after a one-second delay, so it does not hold up the
            // permission update below.
            loadUpgradePopup()

            permissionState.value = userRepository.getZalbeRaEntry() == true
            // Ends the loading overlay that a shop reload shows.
            dismissDialog()
        }

        observeEventModels()
    }

    /**
     * Null events and any event other than "refresh_call_waiter_entry" are ignored. Each call adds
     * another collector on the refresh bus.
     */
    fun observeEventModels() {
        viewModelScope.launch {
            ShopRefreshBus.refreshFlow.collect { event ->
                event?.let { eventModel ->
                    when (eventModel.event) {
                        "refresh_call_waiter_entry" -> {
                            viewModelScope.launch {
                                refreshCallServiceStatus()
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * Cancelling before relaunching keeps a single loop. The first upload runs at once, and later
     * ones follow every 1,800,000 ms (30 minutes). The loop ends when the job is cancelled,
     * because `delay` is cancellable.
     */
    fun startPeriodicRefresh() {
        viewModelScope.launch {
            refreshJob?.cancel()
            refreshJob = viewModelScope.launch {
                while (isActive) {
                    uploadPrinters()
                    delay(30 * 60 * 1000) // 30分钟
                }
            }
        }
    }

    /**
     * Only a successful result updates `callServiceState`; on failure the previous value stays.
     */
    private fun refreshCallServiceStatus() {
        viewModelScope.launch {
            val shopId = getUser()?.shopId ?: ""
            callServiceRepository.getCallServiceEntryConfig(shopId)
                .onSuccess { config ->
                    callServiceState.value = config
                }
        }
    }

    fun uploadPrinters() {
        viewModelScope.launch {
            val userA = userRepository.getUserInfoFromLocal()
            val shopId = userA?.user?.shopId ?: ""
            val printers = printerRepository.findUniversalReceipt(shopId)
            val shopSetting = shopRepository.loadShopSettingCache()

            // Each printer is sent with its type as `connection_method` and its full JSON as
            // `local_printing_plan_origin_data`. Its status is
            // "available" only if the dispatcher reports its serial and brand as connected;
            // otherwise it is "disconnected".
            val uploaders = printers.map {
                UploadPrinterModel(
                    connection_method = it.printer_type,
                    local_printing_plan_origin_data = GsonUtils.toJson(it),
                    name = it.name,
                    sn = it.sn,
                    status = if (AssemblePrinterService.isConnected(
                            it.sn,
                            it.printer_brand
                        )
                    ) "available" else "disconnected"
                )
            }

            // The auto-print configuration is merged per shop and per service method; without a
            // cached shop setting the method is an empty string.
            val autoPrintMode = shopSetting?.setting?.service_method ?: ""
            val autoPrintConfig = GsonUtils.toJson(
                AutoPrintStore.getMergedModel(shopId, autoPrintMode)
            )
            printerRepository.uploadPrinterSettings(
                shopId,
                uploaders,
                autoPrintConfig,
                "mobile"
            )
        }
    }

    // ------------------------------------升级弹窗判断方式——start------------------------------------------//

    private fun loadUpgradePopup() {
        // Waits one second before calling `checkUpgradePopup`, then stores the popup so
        // `recordUpgradePopupShown` can use its rule later.
        viewModelScope.launch {
            delay(1000L)
            val shopId = getUser()?.shopId ?: ""
            val localShop = shopRepository.getShopInfoFromLocal()
            val distrId = localShop?.distributorId ?: ""

            val upgrade = shopRepository.checkUpgradePopup("mobile", shopId, distrId)
            setUpgradePopup(upgrade)

            val upgradeRule = getUpgradePopup()?.rule
            // The frequency limit applies only to closable popups; a popup that cannot be closed
            // is never suppressed.
            val isExceeded = if (upgradeRule?.canClose.orFalse()) {
                val ruleId = upgradeRule?.id ?: ""
                val frequencyLimit = upgradeRule?.frequencyLimit
                isFrequencyExceeded(ruleId, frequencyLimit)
            } else {
                false
            }
            // The popup shows only when the server marks it as hit and the limit is not exceeded.
            // For example, with maxCount 3 and three recent timestamps inside the window, the hit
            // is false.
            setUpgradeHit(getUpgradePopup()?.isHit.orFalse() && !isExceeded)
        }
    }

    /**
     * 记录弹窗展示时间戳（仅保留30天内的记录）
     */
    private suspend fun recordUpgradeShown(ruleId: String) {
        // Only records a showing; it never decides whether the popup is shown.
        val keyInterval = "version_upgrade_frequency_$ruleId"
        val now = System.currentTimeMillis()
        // 30 days is 2,592,000,000 ms. Older entries are dropped before the current time is
        // appended.
        val THIRTY_DAYS_MS = 30L * 24 * 60 * 60 * 1000  // 30天毫秒数

        // 1. 加载历史时间戳并过滤30天内的记录（保留近期时间）
        val timestamps = loadTimestamps(keyInterval).filter { now - it < THIRTY_DAYS_MS }.toMutableList()

        // 2. 添加当前时间（标记为本次展示）
        timestamps.add(now)

        // 3. 仅保留最新的 100 条记录（避免数据冗余）
        val trimmedTimestamps = if (timestamps.size > 100) {
            // Keeps the 100 newest entries, because entries are appended in time order.
            timestamps.takeLast(100)
        } else {
            timestamps
        }

        // 4. 存入缓存（转为逗号分隔的字符串）
        val frequencyStr = trimmedTimestamps.joinToString(",")
        CacheStore.put(Utils.getApp(), keyInterval, frequencyStr)
    }

    /**
     * 可关闭的升级弹窗展示后记录展示时间
     */
    fun recordUpgradePopupShown() {
        // Uses the popup stored by the last `loadUpgradePopup`; if there is none, or its rule
        // cannot be closed, nothing is recorded.
        viewModelScope.launch {
            val upgradeRule = getUpgradePopup()?.rule
            if (upgradeRule?.canClose.orFalse()) {
                val ruleId = getUpgradePopup()?.rule?.id ?: ""
                recordUpgradeShown(ruleId)
            }
        }
    }

    // ------------------------------------升级弹窗判断方式——end------------------------------------------//

    // ------------------------------------升级弹窗相关功能——start------------------------------------------//

    /**
     * 硬件升级弹窗触发检查
     */
    private suspend fun checkAppStateUpgrade() {
        val userA = userRepository.getUserInfoFromLocal()
        val shopId = userA?.user?.shopId ?: ""
        val printers = printerRepository.findUniversalReceipt(shopId)
        // The scan result callback is empty, so only the side effects of scanning matter here.
        ReceiptPrinter.scanBluetoothPrinters(printers) { }
    }

    /**
     * 检查频次是否超标
     */
    private suspend fun isFrequencyExceeded(ruleId: String, frequencyLimit: FrequencyLimit?): Boolean {
        // A missing limit, a missing or non-positive `maxCount`, or a non-positive window all mean
        // "not exceeded".
        if (frequencyLimit == null) return false

        val maxCount = frequencyLimit.maxCount ?: return false
        // `timeWindow` is treated as seconds and converted to milliseconds; for example, 86400
        // becomes 86,400,000 ms.
        val timeWindowMs = (frequencyLimit.timeWindow ?: 0L) * 1000
        if (maxCount <= 0 || timeWindowMs <= 0) return false

        val frequencyKey = "version_upgrade_frequency_${ruleId}"
        val timestamps = loadTimestamps(frequencyKey)
        val now = System.currentTimeMillis()

        // Entries exactly one window old no longer count, because the comparison is strictly
        // less-than.
        return timestamps.filter { now - it < timeWindowMs }.size >= maxCount
    }

    /**
     * 启动观察app的切换状态
     */
    fun observeAppState(context: Context) {
        viewModelScope.launch {
            // Every change to the foreground state triggers a fresh Bluetooth printer scan for the
            // current shop.
            AppForegroundTracker.appState.collect { appState ->
                if (appState == AppState.Foreground) {
                    checkAppStateUpgrade()
                }
            }
        }
    }

    // ------------------------------------升级弹窗相关功能——end------------------------------------------//

    // Getters
    fun getUser(): User? = user
    /**
     * These accessors return the in-memory values last set by `refreshShopData`, or null or false
     * before it has run.
     */
    fun getFeatureSetting(): FeatureSetting? = featureSetting
    fun isPrinterEnabled(): Boolean = printerEnabled
    fun getAttendanceSetting(): AttendanceSettingModel? = attendanceSetting
    fun getUpgradePopup(): UpgradePopupModel? = upgradePopup

    fun setUser(value: User?) {
        user = value
    }

    fun setFeatureSetting(value: FeatureSetting?) {
        featureSetting = value
    }

    fun setReportEnabled(value: Boolean) {
        reportEnabled = value
    }

    fun setPrinterEnabled(value: Boolean) {
        printerEnabled = value
    }

    fun setAttendanceSetting(value: AttendanceSettingModel?) {
        attendanceSetting = value
    }

    fun setUpgradePopup(value: UpgradePopupModel?) {
        upgradePopup = value
    }

    fun setUpgradeHit(value: Boolean) {
        upgradeHitState.value = value
    }

    /**
     * Reads Compose state, so a composable calling this recomposes when `setUpgradeHit` changes
     * the value.
     */
    fun getUpgradeHitState(): Boolean = upgradeHitState.value

    /**
     * The two dialogs have independent flags, so both can be visible at once.
     */
    fun showDialog() {
        dialogVisibleState.value = true
    }

    fun dismissDialog() {
        dialogVisibleState.value = false
    }

    fun showSecondaryDialog() {
        secondaryDialogVisibleState.value = true
    }

    fun dismissSecondaryDialog() {
        secondaryDialogVisibleState.value = false
    }
}
