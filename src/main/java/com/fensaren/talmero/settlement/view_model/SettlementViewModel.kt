/*
 * Drives a payment-terminal batch settlement screen by holding Compose state that the UI reads and
 * writes, and by coordinating the PAX terminal client with the shift, bar-tab and shop
 * repositories. Startup calls initPaxDevice first, because the terminal serial number it caches
 * gates every later query, settlement and report. Unsettled transactions are reloaded from the
 * shift records and then kept in sync through the app event bus. A manual settle goes through
 * onBatchSettleClick, settleWithRetry and checkPendingTips, while an auto settle goes through
 * settleWithRetry and settle. Every outcome is sent back as a TransactionSettleUpdateModel,
 * followed by a list refresh and a NetLogger entry.
 */
package com.fensaren.talmero.settlement.view_model

import android.app.Activity
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.fensaren.data.bar_tab.repository.BarTabRepository
import com.fensaren.data.change_schedule.model.AutoBatchSettlementSettingModel
import com.fensaren.data.change_schedule.model.DeviceTransaction
import com.fensaren.data.change_schedule.model.ShiftSettlementModel
import com.fensaren.data.change_schedule.model.TransactionSettleUpdateModel
import com.fensaren.data.change_schedule.model.UnSettledTransactionListModel
import com.fensaren.data.change_schedule.model.UnSettledTransactionModel
import com.fensaren.data.change_schedule.model.hasSupportedAuthTransaction
import com.fensaren.data.change_schedule.model.hasUnSupportAuthTransaction
import com.fensaren.data.change_schedule.repository.ChangeScheduleRepository
import com.fensaren.data.checkout.repository.CheckoutRepository
import com.fensaren.data.pay.pax_si.exception.PaxBatchCloseException
import com.fensaren.data.pay.pax_si.exception.PaxException
import com.fensaren.data.shop.repository.ShopRepository
import com.fensaren.data.user.repository.UserRepository
import com.fensaren.data.utils.DataCacheUtil
import com.fensaren.talmero.R
import com.fensaren.talmero.model.LoadState
import app.common.AppStateHolder
import app.common.SharedConfig
import crash.CrashReporter
import eventbus.EventBus
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import netlog.NetLogger
import app.pax.PaxTerminalManager
import kotlinx.coroutines.Job
import kotlin.jvm.internal.Ref
import util.BooleanUtils

/**
 * Each public entry point starts its own viewModelScope coroutine, so several may run at once and
 * share the state fields below; the suspend helpers run inside those coroutines.
 */
class SettlementViewModel(
    private val changeScheduleRepository: ChangeScheduleRepository,
    val userRepository: UserRepository,
    val shopRepository: ShopRepository,
    private val barTabRepository: BarTabRepository,
    private val checkoutRepository: CheckoutRepository
) : ViewModel() {
    /**
     * Moves from Loading to Empty, Completed or Error; it is set only by refreshSettlement and by
     * the empty-serial path in fetchUnsettledTransactions.
     */
    private var loadState = mutableStateOf(LoadState.NoLoading)

    /**
     * Stays blank until a successful initRequest fills it, and a blank value makes refresh paths
     * report Empty instead of querying.
     */
    private val serialNumber = mutableStateOf("")
    private val terminalName = mutableStateOf("")
    /**
     * The terminal client is built on the first getPaxClient call and is then reused for every
     * connection and batch close.
     */
    private val paxClient = lazy { createPaxClient() }
    /**
     * Holds the items of the last successful shift-records query; checkPendingTips and
     * onBatchSettleClick read it directly.
     */
    private val unsettledTransactions = mutableStateListOf<UnSettledTransactionModel>()

    // unSettledTransactionList
    private var unsettledListState = mutableStateOf<UnSettledTransactionListModel?>(null)

    /**
     * Set to true when this device has no transactions missing tips; only checkPendingTips raises
     * it.
     */
    private val emptyTipsState = mutableStateOf(false)
    /**
     * Holds the number of this device's transactions whose tips are null, as counted by
     * checkPendingTips.
     */
    private val pendingTipsCount = mutableStateOf(0)
    private val tipsPendingState = mutableStateOf(false)
    /**
     * Raised in settleWithRetry when a manual settle finds an uncaptured bar-tab transaction on
     * this device.
     */
    private val showDialogState = mutableStateOf(false)
    /**
     * Nests two separately observable states, a flag and a number, inside an outer state.
     */
    private val pairState = mutableStateOf(mutableStateOf(false) to mutableStateOf(0))
    private val settlingState = mutableStateOf(false)
    /**
     * Loading indicator shared by every settle path; several paths may set or clear it while their
     * coroutines overlap.
     */
    private val settlementLoadingState = mutableStateOf(false)
    /**
     * Receives the success or fail text after a settlement update, or the blocking reason text
     * chosen in onBatchSettleClick.
     */
    private val messageState = mutableStateOf("")
    private val autoBatchSettingState = mutableStateOf<AutoBatchSettlementSettingModel?>(null)
    /**
     * Raised by reportAbnormal only when the abnormal report comes from an automatic settlement.
     */
    private var forceBatchState = mutableStateOf(false)

    /**
     * Summary entry for this terminal's serial taken from the last query; its transactionAmount
     * becomes the amount in every settle update.
     */
    private val deviceTransactionState = mutableStateOf<DeviceTransaction?>(null)
    /**
     * Shift window cached by refreshSettlement; fetchUnsettledTransactions reuses its start and
     * end times, and while it is null both times fall back to 0.
     */
    var shiftSettlement: ShiftSettlementModel? = null


    private fun createPaxClient(): PaxTerminalManager = PaxTerminalManager()

    /**
     * Like the other get...State accessors, this returns the live state object itself, so UI
     * writes change the ViewModel's state directly.
     */
    fun getForceBatchState(): MutableState<Boolean> {
        return forceBatchState
    }

    fun getEmptyTipsState(): MutableState<Boolean> {
        return emptyTipsState
    }

    fun getShowDialogState(): MutableState<Boolean> {
        return showDialogState
    }

    fun getTipsPendingState(): MutableState<Boolean> {
        return tipsPendingState
    }

    fun getLoadingState(): MutableState<Boolean> {
        return settlementLoadingState
    }

    fun getSettlingState(): MutableState<Boolean> {
        return settlingState
    }

    fun getPairState(): MutableState<Pair<MutableState<Boolean>, MutableState<Int>>> {
        return pairState
    }

    fun getMessageState(): MutableState<String> {
        return messageState
    }

    fun getUnsettledTransactions(): SnapshotStateList<UnSettledTransactionModel> {
        return unsettledTransactions
    }

    fun getUnsettledListState(): MutableState<UnSettledTransactionListModel?> {
        return unsettledListState
    }

    fun hideLoading() {
        settlementLoadingState.value = false
    }

    /**
     * The device is initialised before auto settlement starts, so the serial number and terminal
     * name exist before any automatic settle; the setting is cached after the auto settlement job has
     * been started.
     */
    fun loadAutoSettingAndInit(activity: Activity) {
        viewModelScope.launch {
            initPaxDevice(SharedConfig.storedValue, SharedConfig.appCode)
            // The setting that startAutoSettlement inspects is the one stored on the device.
            autoBatchSettingState.value = DataCacheUtil.loadAutoBatchSettlementSetting(false)
            startAutoSettlement(activity)
            DataCacheUtil.autoBatchSettlementSetting = autoBatchSettingState.value
        }
    }

    /**
     * The single coroutine stays suspended in collect for as long as the event flow keeps it
     * there, and each event triggers another list reload.
     */
    fun startObservingUnsettled() {
        viewModelScope.launch {
            loadState.value = LoadState.Loading
            initPaxDevice(SharedConfig.storedValue, SharedConfig.appCode)

            // refreshSettlement launches its own coroutine and returns at once, so the event
            // collection below starts without waiting for the first load.
            refreshSettlement()
            EventBus.events().collect {
                refreshUnsettled()
            }
        }
    }

    /**
     * Loads the shift window first and then queries unsettled records inside that window;
     * loadState ends as Completed, Error or Empty depending on which step fails.
     */
    private fun refreshSettlement() {
        viewModelScope.launch {
            val userInfo = userRepository.getUserInfoFromLocal()
            val shopId = userInfo?.user?.shopId ?: ""
            // Without a terminal serial there is nothing to query, so the list is cleared and the
            // screen is marked Empty.
            if (serialNumber.value.isEmpty()) {
                hideLoading()
                unsettledTransactions.clear()
                loadState.value = LoadState.Empty
                return@launch
            }
            val shiftResult = changeScheduleRepository.fetchPendingSettlement(shopId)
            if (shiftResult.isSuccess) {
                val shiftModel = shiftResult.getOrNull()
                shiftSettlement = shiftModel
                val queryResult = queryUnsettledTransactions(
                    shopId,
                    shiftModel?.times?.start_time ?: 0L,
                    shiftModel?.times?.end_time ?: 0L,
                    serialNumber.value
                )
                // A failed shift load skips the query entirely and falls through to the Error
                // check below.
                if (queryResult.isSuccess) {
                    loadState.value = LoadState.Completed
                }
                if (queryResult.exceptionOrNull() != null) {
                    loadState.value = LoadState.Error
                }
            }
            if (shiftResult.exceptionOrNull() != null) {
                loadState.value = LoadState.Error
            }
        }
    }

    /**
     * Reconnects on every call, but asks the terminal for its identity only until a serial number
     * is cached.
     */
    suspend fun initPaxDevice(ip: String, port: String) {
        getPaxClient().initConnection(ip, port)
        if (serialNumber.value.isNotBlank()) {
            return
        }

        val application = Utils.getApp()
        val paxInitResponse = getPaxClient().initRequest(application)
        val paxInitModel = paxInitResponse.getOrNull()
        if (null != paxInitModel) {
            serialNumber.value = paxInitModel.sn
            terminalName.value = paxInitModel.name
            // The terminal's own name is kept unless the shop's terminal list has a name for this
            // serial, in which case that name replaces it.
            loadTerminalName(paxInitModel.sn)
        }
    }

    fun getPaxClient(): PaxTerminalManager {
        return paxClient.value
    }

    /**
     * Closes the terminal batch and reports the result as a shift item; the list refresh,
     * hideLoading and the log run on every outcome, and an auto call never shows the loading
     * indicator.
     */
    suspend fun settle(activity: Activity, isAuto: Boolean = false) {
        var logMessage = ""
        if (!isAuto) {
            showLoading()
        }
        val batchResult = getPaxClient().closeBatch(activity)
        if (batchResult.isSuccess) {
            val batchResponse = batchResult.getOrThrow()
            val settleType = if (isAuto) "auto" else "manual"
            // Amount is the ViewModel's per-device transaction total, while settleAmount is the
            // credit total the terminal returned, with 0 when it is absent.
            val amount = deviceTransactionState.value?.transactionAmount ?: 0L
            val creditAmount = batchResponse.totalAmount?.creditAmount?.toLong() ?: 0L
            // The full batch-close response is serialized to JSON and sent along as batchData.
            val batchJson = GsonUtils.toJson(batchResponse)
            val transactionSettleUpdate = TransactionSettleUpdateModel(
                settlement_method = settleType,
                amount = amount,
                device_id = serialNumber.value,
                device_name = terminalName.value,
                gateway_amount = creditAmount,
                platform = "pax_store",
                method = "payments_hub",
                response_data = batchJson,
                status = "success",
                remark = ""
            )
            val updateResult =
                changeScheduleRepository.submitShiftItems(fetchShopId(), listOf(transactionSettleUpdate))
            if (updateResult.isSuccess) {
                setSuccessMessage()
                logMessage = "BatchClose Success!"
            }
            // The message and log reflect the server update, so the terminal may have closed its
            // batch even when the fail message is shown.
            val updateError = updateResult.exceptionOrNull()
            if (updateError != null) {
                setFailMessage()
                logMessage = "BatchClose success but update result failed, e\uff1a$updateError, code\uff1a${updateError.cause}\uff0cmsg\uff1a${updateError.message}"
            }
        }
        // Exactly one of the success branch above and this error branch runs for a given Result.
        val batchError = batchResult.exceptionOrNull()
        if (batchError != null) {
            // A "not found" batch close means there was nothing left to settle on the terminal
            if (batchError is PaxBatchCloseException && batchError.code == "100023" && batchError.msg == "NOT FOUND") {
                // This case is recorded as a successful settlement with settleAmount 0 and no
                // batchData, rather than as an abnormal report.
                val settleType = if (isAuto) "auto" else "manual"
                val amount = deviceTransactionState.value?.transactionAmount ?: 0L
                val transactionSettleUpdate = TransactionSettleUpdateModel(
                    settlement_method = settleType,
                    amount = amount,
                    device_id = serialNumber.value,
                    device_name = terminalName.value,
                    gateway_amount = 0L,
                    platform = "pax_store",
                    method = "payments_hub",
                    status = "success",
                    remark = ""
                )
                val updateResult =
                    changeScheduleRepository.submitShiftItems(fetchShopId(), listOf(transactionSettleUpdate))
                if (updateResult.isSuccess) {
                    setSuccessMessage()
                    logMessage = "PaxBatchCloseException - Not Found Exception, updateTransactionSettle success, e\uff1a$batchError, code\uff1a${batchError.code}\uff0cmsg\uff1a${batchError.msg}"
                }
                val updateError = updateResult.exceptionOrNull()
                if (updateError != null) {
                    setFailMessage()
                    logMessage = "PaxBatchCloseException -Not Found Exception, updateTransactionSettle fail, e\uff1a$updateError, code\uff1a${updateError.cause}\uff0cmsg\uff1a${updateError.message}"
                }
            } else {
                // Any other close error is sent to the crash reporter and reported with reason 6;
                // getReasonMessage returns null for 6, so the PAX message or the default title
                // becomes the text.
                CrashReporter.report(batchError)
                logMessage = if (batchError is PaxException) {
                    "BatchClose failed, e\uff1a$batchError, code\uff1a${batchError.code}\uff0cmsg\uff1a${batchError.msg}"
                } else {
                    "BatchClose failed, e\uff1a$batchError, code\uff1a${batchError.cause}\uff0cmsg\uff1a${batchError.message}"
                }
                reportAbnormal(isAuto, 6, (batchError as? PaxException)?.msg)
            }
        }
        // Reloading here makes the list reflect whatever the server now holds as unsettled after
        // this attempt.
        fetchUnsettledTransactions()
        hideLoading()
        NetLogger.writeLog(
            "PAX",
            mapOf(
                "data" to logMessage,
                "shopName" to (userRepository.getUserInfoFromLocal()?.user?.shopName ?: ""),
                "shopStoreCode" to (shopRepository.getShopInfoFromLocal()?.store_code ?: ""),
                "deviceId" to terminalName.value
            )
        )
    }

    /**
     * Before settling, the server is asked whether this device still has uncaptured bar-tab
     * transactions, and the settle is blocked if so.
     */
    fun settleWithRetry(activity: Activity, isAuto: Boolean = false) {
        viewModelScope.launch {
            showLoading()
            val userInfo = userRepository.getUserInfoFromLocal()
            val shopId = userInfo?.user?.shopId ?: ""
            getPaxClient().initConnection(
                SharedConfig.storedValue, SharedConfig.appCode
            )
            // Auto mode allows 3 checks and manual mode allows 1; each failed check waits 1
            // second, so auto gives up after about 3 seconds of failed checks.
            var retryNumber = if (isAuto) 3 else 1

            var count = 1
            // Every path through the loop ends in break, either after a successful check or when
            // the retry limit is reached.
            while (true) {
                val checkUnCapture = barTabRepository.checkDeviceHasUnCaptureBarTabTransaction(
                    shopId, serialNumber.value
                )
                if (checkUnCapture.isSuccess) {
                    // A null answer counts as no uncaptured transactions.
                    val isCurrentHasUnCapture = checkUnCapture.getOrNull() ?: false
                    hideLoading()
                    if (isCurrentHasUnCapture) {
                        if (isAuto) {
                            reportAbnormal(true, 2, null)
                        } else {
                            showDialogState.value = true
                        }
                        break
                    }

                    // An auto settle closes the batch straight away, while a manual settle first
                    // runs the tips check and leaves the rest to the UI.
                    if (isAuto) {
                        settle(activity, true)
                    } else {
                        checkPendingTips()
                    }
                    break
                }
                kotlinx.coroutines.delay(1000)
                // Example for manual mode: count 1 equals retryNumber 1, so the first failed check
                // reports reason 3, shows the fail toast and reloads the list.
                if (count == retryNumber) {
                    hideLoading()
                    reportAbnormal(isAuto, 3, null)
                    ToastUtils.showShort(com.fensaren.talmero.R.string.common_fail)
                    fetchUnsettledTransactions()
                    break
                } else {
                    count++
                }
            }
        }
    }

    /**
     * Only a successful query replaces the list state, the item list and the device entry; on
     * failure the previous data stays and the Result is returned unchanged.
     */
    suspend fun queryUnsettledTransactions(
        shopId: String, startTime: Long, endTime: Long, deviceId: String
    ): Result<UnSettledTransactionListModel?> {
        val shiftRecordsResult = changeScheduleRepository.queryShiftRecords(
            shopId, startTime, endTime, deviceId, true
        )
        if (shiftRecordsResult.isSuccess) {
            val shiftRecordsList = shiftRecordsResult.getOrNull()
            unsettledListState.value = shiftRecordsList
            unsettledTransactions.clear()
            shiftRecordsList?.items?.let { unsettledTransactions.addAll(it) }
            // Picks the first device entry whose deviceId equals the cached serial; if none
            // matches, the amount used elsewhere becomes 0.
            val deviceTransaction =
                shiftRecordsList?.deviceItems?.firstOrNull { it.deviceId == serialNumber.value }
            deviceTransactionState.value = deviceTransaction
        }
        return shiftRecordsResult
    }

    /**
     * Reloads using the cached shiftSettlement window without touching loadState unless the serial
     * number is empty.
     */
    private suspend fun fetchUnsettledTransactions() {
        val shopId = fetchShopId()
        if (serialNumber.value.count() <= 0) {
            hideLoading()
            unsettledTransactions.clear()
            loadState.value = LoadState.Empty
            return
        }
        queryUnsettledTransactions(
            shopId,
            shiftSettlement?.times?.start_time ?: 0L,
            shiftSettlement?.times?.end_time ?: 0L,
            serialNumber.value
        )
    }

    /**
     * Loads the pending shift window when none is cached yet, then reloads this terminal's
     * unsettled list, so the automatic settle checks the server's current data.
     */
    suspend fun waitUntilReady() {
        if (shiftSettlement == null) {
            shiftSettlement = changeScheduleRepository.fetchPendingSettlement(fetchShopId()).getOrNull()
        }
        fetchUnsettledTransactions()
    }

    fun refreshUnsettled() {
        viewModelScope.launch {
            fetchUnsettledTransactions()
        }
    }

    /**
     * Matches the shop's terminals of the given type by terminal_id against the serial and keeps
     * the existing name when no match is found.
     */
    suspend fun loadTerminalName(sn: String) {
        val shopId = fetchShopId()
        val shopTerminals = shopRepository.getThirdPartyTerminalList(shopId, "payments_hub", true)
        val terminal = shopTerminals?.firstOrNull { it.terminal_id == sn }
        terminal?.terminal_name?.let { name ->
            terminalName.value = name
        }
    }

    /**
     * Reconnects the terminal, then counts this device's transactions that have null tips, taken
     * from the current list rather than from a fresh query.
     */
    fun checkPendingTips() {
        viewModelScope.launch {
            getPaxClient().initConnection(
                SharedConfig.storedValue, SharedConfig.appCode
            )
            val deviceId = serialNumber.value
            val pendingTips = unsettledTransactions.filter {
                it.device_id == deviceId && it.tips == null
            }
            // Example: with five of this device's transactions and two of them missing tips,
            // pendingTipsCount becomes 2 and tipsPendingState becomes true; with none missing,
            // emptyTipsState is raised.
            if (pendingTips.isNotEmpty()) {
                pendingTipsCount.value = pendingTips.size
                tipsPendingState.value = true
            } else {
                emptyTipsState.value = true
            }
        }
    }

    fun showLoading() {
        settlementLoadingState.value = true
    }

    fun setFailMessage() {
        messageState.value = StringUtils.getString(com.fensaren.talmero.R.string.common_fail)
    }

    fun setSuccessMessage() {
        messageState.value = StringUtils.getString(com.fensaren.talmero.R.string.common_success)
    }

    /**
     * Sends an abnormal settle record with settleAmount 0, then reloads the list and hides
     * loading; it runs in its own coroutine, so the caller does not wait for the submit.
     */
    fun reportAbnormal(isAuto: Boolean, reasonType: Int, message: String? = null) {
        if (isAuto) {
            forceBatchState.value = true
        }
        viewModelScope.launch {
            val shopId = fetchShopId()
            val amount = deviceTransactionState.value?.transactionAmount ?: 0L
            // Text priority is the string for the known reason code, then the caller's message,
            // then the default force-batch title.
            val content = getReasonMessage(reasonType) ?: message
            ?: StringUtils.getString(com.fensaren.talmero.R.string.settlement_force_batch_title)
            val settleType = if (isAuto) "auto" else "manual"
            val transactionSettleUpdate = TransactionSettleUpdateModel(
                settlement_method = settleType,
                amount = amount,
                device_id = serialNumber.value,
                device_name = terminalName.value,
                gateway_amount = 0L,
                platform = "pax_store",
                method = "payments_hub",
                status = "abnormal",
                remark = content
            )
            // The submit result is ignored, so the refresh below runs whether or not the report
            // was stored.
            changeScheduleRepository.submitShiftItems(shopId, listOf(transactionSettleUpdate))
            fetchUnsettledTransactions()
            hideLoading()
        }
    }

    /**
     * Does nothing until a setting has been loaded; once one exists, the current app state is
     * cancelled even when auto settlement is disabled.
     */
    fun startAutoSettlement(activity: Activity) {
        val autoBatchStateValue = autoBatchSettingState.value
        if (autoBatchStateValue != null) {
            val currentState = AppStateHolder.getCurrentState()
            currentState?.cancel()

            // The auto settlement job receives the state object that was just cancelled.
            if (BooleanUtils.isTrue(autoBatchStateValue.enable)) {
                val jobRef = Ref.ObjectRef<Job?>()
                jobRef.element = currentState
                LaunchAutoSettlementJob(jobRef, this, activity).run()
            }
        }
    }

    /**
     * Blocking conditions are checked in a fixed order: no transactions, unsupported auth
     * transactions, paying orders, and then supported auth transactions, before settleWithRetry is
     * reached.
     */
    fun onBatchSettleClick(activity: Activity) {
        viewModelScope.launch {
            showLoading()
            // The list is reloaded first so that every check below sees the server's current data.
            fetchUnsettledTransactions()

            if (unsettledTransactions.isNotEmpty()) {
                if (hasUnSupportAuthTransaction(unsettledTransactions)) {
                    hideLoading()
                    getMessageState().value =
                        StringUtils.getString(com.fensaren.talmero.R.string.need_old_version_batch)
                } else {
                    // A null paying_order_count is treated as 0 and does not block the settle.
                    if ((unsettledListState.value?.paying_order_count ?: 0) > 0) {
                        hideLoading()
                        getMessageState().value =
                            StringUtils.getString(com.fensaren.talmero.R.string.payment_terminal_batch_disabled_pending)
                    } else {
                        if (hasSupportedAuthTransaction(unsettledTransactions)) {
                            hideLoading()
                            ToastUtils.showShort("clickBatchSettlement")
                        } else {
                            // settleWithRetry starts its own coroutine and shows loading again, so
                            // this click handler returns without waiting for it.
                            settleWithRetry(activity, isAuto = false)
                        }
                    }
                }
            } else {
                hideLoading()
                ToastUtils.showShort(com.fensaren.talmero.R.string.settlement_no_transaction)
            }
        }
    }

    fun getAutoBatchSettingState(): MutableState<AutoBatchSettlementSettingModel?> {
        return autoBatchSettingState
    }

    fun getDeviceTransactionState(): MutableState<DeviceTransaction?> {
        return deviceTransactionState
    }

    fun getTerminalNameState(): MutableState<String> {
        return terminalName
    }

    fun getSerialNumberState(): MutableState<String> {
        return serialNumber
    }

    /**
     * Maps the abnormal reason codes 1 to 5 to their strings; any other code, including 0,
     * negatives and 6, yields null so that the caller's fallback text applies.
     */
    fun getReasonMessage(i: Int): String? {
        if (i <= 0) return null
        return when (i) {
            1 -> StringUtils.getString(R.string.settlement_pax_device_not_connected)
            2 -> StringUtils.getString(R.string.settlement_bar_tab_order_not_closed)
            3 -> StringUtils.getString(R.string.settlement_fail_to_query_pre_authorized_orders)
            4 -> StringUtils.getString(R.string.settlement_fail_to_order_capture_exception)
            5 -> StringUtils.getString(R.string.settlement_no_transaction)
            else -> null
        }
    }

    /**
     * Falls back to an empty shop id when no local user or shop id is stored, and still passes
     * that value to the repositories.
     */
    private suspend fun fetchShopId(): String {
        val userInfo = userRepository.getUserInfoFromLocal()
        return userInfo?.user?.shopId ?: ""
    }

    fun getPendingTipsCountState(): MutableState<Int> {
        return pendingTipsCount
    }

    fun getLoadState(): MutableState<LoadState> {
        return loadState
    }
}
