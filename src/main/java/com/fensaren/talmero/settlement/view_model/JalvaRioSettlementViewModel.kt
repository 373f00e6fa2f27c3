/*
 * Drives a settlement screen for a card terminal: it loads the pending shift window, fetches the
 * unsettled transactions for the current terminal's TPN, checks tips and runs settlement, and
 * publishes each outcome through Compose state that the UI reads. Control starts in onCreate,
 * which builds the JalvaRioPayLauncher and calls observeEvents. That sets loading, calls
 * loadShiftSettlement, and reloads whenever the tips-save event arrives. loadShiftSettlement
 * stores shiftSettlement, whose start and end times are reused by loadSettlementWindow after each
 * settle attempt. The device id comes from tipsInput when it is filled, else from the launcher's
 * resolveTpn, so refreshTipsInput should run before terminal-specific queries.
 */
package com.fensaren.talmero.settlement.view_model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import eventbus.EventBus
import com.blankj.utilcode.util.StringUtils
import com.fensaren.data.bar_tab.repository.BarTabRepository
import com.fensaren.data.change_schedule.model.ShiftSettlementModel
import com.fensaren.data.change_schedule.model.UnSettledTransactionListModel
import com.fensaren.data.change_schedule.model.UnSettledTransactionModel
import com.fensaren.data.change_schedule.repository.ChangeScheduleRepository
import com.fensaren.data.checkout.repository.CheckoutRepository
import com.fensaren.data.pay.jalvario.model.JalvaRioResultModel
import com.fensaren.data.shop.repository.ShopRepository
import com.fensaren.data.user.repository.UserRepository
import com.fensaren.talmero.R
import com.fensaren.talmero.model.LoadState
import kotlinx.coroutines.launch
import app.router.navigation.RouteNavigator
import app.jalvario.pay.JalvaRioPayLauncher
import app.pax.PaxTerminalManager
import app.common.SharedConfig

class JalvaRioSettlementViewModel(
    private val changeScheduleRepository: ChangeScheduleRepository,
    private val userRepository: UserRepository,
    private val shopRepository: ShopRepository,
    private val barTabRepository: BarTabRepository,
    private val checkoutRepository: CheckoutRepository
): ViewModel(), DefaultLifecycleObserver {
    val loadState: MutableState<LoadState> = mutableStateOf(LoadState.NoLoading)
    val deviceId: MutableState<String> = mutableStateOf("")
    private val lastInput: MutableState<String> = mutableStateOf("")
    /**
     * Created on first access through createCacheHolder. checkDeviceTips is the only caller here,
     * and it calls initConnection again on every check.
     */
    val lazyHolder: PaxTerminalManager by lazy { createCacheHolder() }
    /**
     * Cleared and refilled only when a query succeeds, so a failed query leaves the previous rows
     * in place.
     */
    val unsettledTransactions = mutableStateListOf<UnSettledTransactionModel>()
    val transactionList: MutableState<UnSettledTransactionListModel?> = mutableStateOf(null)
    val tipsMissingDialog: MutableState<Boolean> = mutableStateOf(false)

    val unsettledCount: MutableState<Int> = mutableStateOf(0)
    val tipsWarningVisible: MutableState<Boolean> = mutableStateOf(false)
    val noticeVisible = mutableStateOf(false)
    private val promptVisible = mutableStateOf(false)

    val unsettledWarningVisible: MutableState<Boolean> = mutableStateOf(false)
    val settleDialogVisible: MutableState<Boolean> = mutableStateOf(false)
    val resultMessage: MutableState<String> = mutableStateOf("")

    private val pendingData: MutableState<Any?> = mutableStateOf(null)
    private val processing = mutableStateOf(false)
    val tipsInput = mutableStateOf("")

    /**
     * Stays null until loadShiftSettlement succeeds. Until then loadSettlementWindow queries a
     * window from 0 to 0.
     */
    private var shiftSettlement: ShiftSettlementModel? = null

    private fun createCacheHolder(): PaxTerminalManager = PaxTerminalManager()

    private var jalvaRioService: JalvaRioPayLauncher? = null

    private fun handleSaleResult(isSuccess: Boolean, response: JalvaRioResultModel?){}

    private fun handleTipsResult(isSuccess: Boolean, response: JalvaRioResultModel?){}

    /**
     * 展示待结算弹窗
     */
    private fun showSettleDialog(){
        settleDialogVisible.value = true
    }

    /**
     * 结算失败，显示结果弹窗
     */
    private fun showFailMessage(){
        resultMessage.value = StringUtils.getString(R.string.common_fail)
    }

    /**
     * 结算成功，显示结果弹窗
     */
    private fun showSuccessMessage(){
        resultMessage.value = StringUtils.getString(R.string.common_success)
    }

    /**
     * 隐藏待结算弹窗
     */
    fun hideSettleDialog(){
        settleDialogVisible.value = false
    }

    fun observeEvents(){
        viewModelScope.launch {
            // loadShiftSettlement launches its own coroutine and returns at once, so the event
            // collector below starts without waiting for the first load.
            loadState.value = LoadState.Loading
            loadShiftSettlement()
            // collect suspends for as long as viewModelScope is alive, so any code placed after it
            // in this block would never run.
            EventBus.events().collect {
                // tips 保存成功后重新加载
                if (it.event == "edit_tips_event_save_success") {
                    loadShiftSettlement()
                }
            }
        }
    }

    suspend fun refreshTipsInput(
        owner: LifecycleOwner,
        isJalvaRioCallBack: (Boolean) -> Unit,
    ) {
        // Keeps the launcher created in onCreate if one exists. A new one, with the sale-result
        // callback, is made only when none is set.
        jalvaRioService = jalvaRioService ?: JalvaRioPayLauncher.create(owner) { success, model ->
                handleSaleResult(success, model)
            }
        // When there is no launcher or resolveTpn yields null, tipsInput and deviceId become empty
        // and the callback receives false.
        tipsInput.value = jalvaRioService?.resolveTpn() ?: ""
        deviceId.value = tipsInput.value
        isJalvaRioCallBack(tipsInput.value.isNotEmpty())
    }

    /**
     * 加载未结算交易列表
     */
    suspend fun loadUnsettledTransactions(shopId: String, startTime: Long, endTime: Long): Result<UnSettledTransactionListModel?> {
        // This local shadows the deviceId property. It prefers the typed tipsInput and falls back
        // to asking the terminal for its TPN.
        val deviceId = if (tipsInput.value.isNotEmpty()) tipsInput.value else jalvaRioService?.resolveTpn()
        val result = changeScheduleRepository.queryShiftRecords(shopId, startTime, endTime, deviceId ?: "",true)
        result.onSuccess { listModel ->
            transactionList.value = listModel
            unsettledTransactions.clear()
            listModel?.let {
                it.items?.let { unList -> unsettledTransactions.addAll(unList) }
            }
        }
        return result
    }

    suspend fun loadSettlementWindow() {
        val shopId = userRepository.getUserInfoFromLocal()?.user?.shopId?:""
        // Both bounds default to 0 when no shift has been loaded yet.
        val start_time = shiftSettlement?.times?.start_time?:0
        val end_time = shiftSettlement?.times?.end_time?:0
        loadUnsettledTransactions(shopId, start_time, end_time)
    }

    /**
     * 检查当前设备是否有无 tips 的交易记录
     */
    fun checkDeviceTips() {
        viewModelScope.launch {
            lazyHolder.initConnection(SharedConfig.storedValue, SharedConfig.appCode)
            val currentDevice = deviceId.value
            // Example: of three rows, two belong to this device and one of those has null tips.
            // That gives unsettledCount 1 and shows the tips warning.
            val missingTips = unsettledTransactions.filter { transaction ->
                transaction.device_id == currentDevice && transaction.tips == null
            }

            if (missingTips.isNotEmpty()) {
                unsettledCount.value = missingTips.size
                tipsWarningVisible.value = true
            } else {
                tipsMissingDialog.value = true
            }
        }
    }

    /**
     * Only navigates to the tips page. Nothing is cleared here.
     */
    fun cleanupCache() {

        viewModelScope.launch {
            RouteNavigator.enterTipsPage()
        }
    }

    fun setResultMessage(text: String) {
        resultMessage.value = text
    }

    /**
     * 执行结算
     */
    fun checkTipsAndSettle(){
        viewModelScope.launch {
            // Order matters: the pending dialog shows first, settlement runs, the window reloads,
            // and only then is the dialog hidden and a message set. The UI therefore never shows a
            // result beside a stale list.
            showSettleDialog()
            val shopId = userRepository.getUserInfoFromLocal()?.user?.shopId ?: ""
            // Settles only this terminal. An unresolved TPN is sent as an empty id.
            val deviceIds = arrayOf(jalvaRioService?.resolveTpn() ?: "")
            val result = changeScheduleRepository.getSettlementList(shopId, deviceIds,false)
            if (result.isSuccess) {
                loadSettlementWindow()
                hideSettleDialog()
                // 检查是否有异常状态
                val hasAbnormal = result.getOrNull()?.any { it.settleStatus == "abnormal" } ?: false
                if (hasAbnormal) {
                    setResultMessage(StringUtils.getString(R.string.deep_add_device_tips))
                } else {
                    showSuccessMessage()
                }
            } else {
                // Reloads even on failure, so the list reflects whatever is still unsettled.
                loadSettlementWindow()
                hideSettleDialog()
                showFailMessage()
            }
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Always replaces any existing launcher. This one reports through handleTipsResult, and
        // refreshTipsInput reuses it rather than building its own.
        jalvaRioService =
            JalvaRioPayLauncher.create(owner) { success, model ->
                handleTipsResult(success, model)
            }
        observeEvents()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    /**
     * 加载班次结算数据
     */
    internal fun loadShiftSettlement() {
        viewModelScope.launch {
            val shopId = userRepository.getUserInfoFromLocal()?.user?.shopId?:""
            // loadState ends as Completed only when both this call and the transaction query
            // succeed. If either fails it is Error.
            val result = changeScheduleRepository.fetchPendingSettlement(shopId)
            if (result.isSuccess){
                val shiftSettlement = result.getOrNull()
                // Qualified because the local val of the same name shadows the property.
                this@JalvaRioSettlementViewModel.shiftSettlement = shiftSettlement
                val start_time = shiftSettlement?.times?.start_time?:0
                val end_time = shiftSettlement?.times?.end_time?:0
                val unSettledResults = loadUnsettledTransactions(shopId, start_time, end_time)
                if (unSettledResults.isSuccess) loadState.value = LoadState.Completed
                if (unSettledResults.isFailure) loadState.value = LoadState.Error
            } else {
                loadState.value = LoadState.Error
            }
        }
    }
}
