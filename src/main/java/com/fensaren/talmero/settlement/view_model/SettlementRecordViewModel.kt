/*
 * Loads settlement records for whichever payment terminal is present. On lifecycle create,
 * onCreate builds a JalvaRio launcher and calls initTerminal. initTerminal first tries to read an
 * id through that launcher and, failing that, initializes a PAX terminal to get a serial number.
 * Both paths end in refreshRecords, which fills the shared settleRequest and pages results through
 * ServerSettleRecordPagingSource into pagingData via PagingCollector.
 */
package com.fensaren.talmero.settlement.view_model

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn

import com.blankj.utilcode.util.Utils
import com.fensaren.data.change_schedule.model.ServerSettleRequestModel
import com.fensaren.data.change_schedule.model.TransactionItem
import com.fensaren.data.change_schedule.paging.ServerSettleRecordPagingSource
import com.fensaren.data.change_schedule.repository.ChangeScheduleRepository
import com.fensaren.data.pay.pax_si.model.PaxInitResponse
import com.fensaren.talmero.model.LoadState

import com.fensaren.data.change_schedule.api.ChangeScheduleApi

import app.jalvario.pay.JalvaRioPayLauncher
import app.pax.PaxTerminalManager
import app.common.SharedConfig

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

public class SettlementRecordViewModel(
    private val changeScheduleRepository: ChangeScheduleRepository,
    private val userRepository: com.fensaren.data.user.repository.UserRepository,
    private val changeScheduleApi: ChangeScheduleApi,
) : androidx.lifecycle.ViewModel(), DefaultLifecycleObserver {
    /**
     * Starts as Loading; becomes Completed on any paging emission, or Empty when PAX init yields
     * nothing.
     */
    var loadState: androidx.compose.runtime.MutableState<LoadState> =
        androidx.compose.runtime.mutableStateOf<LoadState>(LoadState.Loading)

    /**
     * Set in onCreate, and also lazily in loadDeviceId if it is still null.
     */
    var terminalHelper: JalvaRioPayLauncher? = null

    /**
     * True when the JalvaRio id resolved, which selects the "ipos_pays" path instead of the PAX
     * path.
     */
    var paymentActive: Boolean = false

    var recordItems: SnapshotStateList<Any?> =
        androidx.compose.runtime.mutableStateListOf<Any?>()

    var pagingData = MutableStateFlow(PagingData.empty<TransactionItem>())

    /**
     * A single mutable instance: each refreshRecords overwrites its fields, and every paging
     * source built later reads it.
     */
    var settleRequest = ServerSettleRequestModel()

    private var refreshJob: Job? = null

    /**
     * Holds the value from resolveTpn; while empty, loadDeviceId asks the terminal again.
     */
    var deviceIdState = androidx.compose.runtime.mutableStateOf("")


    /**
     * Built on first access, which only happens in initTerminal's PAX branch.
     */
    private val paxHelperLazy: PaxTerminalManager by lazy { createPaxHelper() }
    public val paxHelper: PaxTerminalManager
        get() = paxHelperLazy
    val serialNumber = mutableStateOf("")
    val merchantName = mutableStateOf("")


    private suspend fun fetchShopId(): String {
        val info = userRepository.getUserInfoFromLocal()
        // Yields an empty string when there is no local user info or no shop id.
        return info?.user?.shopId ?: ""
    }

    // Resolves the id from the JalvaRio terminal once and keeps it; true when one is available.
    suspend fun loadDeviceId(owner: androidx.lifecycle.LifecycleOwner): Boolean {
        if (deviceIdState.value.isNotEmpty()) return true
        // Covers calls made before onCreate has created a launcher; a null result from resolveTpn
        // is stored as an empty string.
        if (terminalHelper == null) {
            terminalHelper = JalvaRioPayLauncher.create(owner) { _, _ -> }
        }
        val resolved = terminalHelper?.resolveTpn()
        deviceIdState.value = resolved ?: ""
        return deviceIdState.value.isNotEmpty()
    }

    fun refreshRecords(platform: String, deviceId: String? = null) {
        refreshJob?.cancel()
        refreshJob = viewModelScope.launch {
            loadState.value = LoadState.Loading
            settleRequest.platform = platform
            settleRequest.deviceId = deviceId
            settleRequest.shopId = fetchShopId()
            // The factory builds a fresh source for each load, all sharing settleRequest, with
            // pages of 20.
            val pager = androidx.paging.Pager(
                config = PagingConfig(pageSize = 20),
                pagingSourceFactory = {
                    ServerSettleRecordPagingSource(changeScheduleApi).apply {
                        requestModel = settleRequest
                    }
                }
            )
            // Collection suspends until the next refreshRecords call cancels this job and its
            // paging coroutines. StateFlow hands the collector the empty initial value first,
            // so loadState turns Completed before any page arrives.
            pager.flow.cachedIn(this)
                .stateIn(this, SharingStarted.Lazily, PagingData.empty())
                .collect(
                    PagingCollector(
                        this@SettlementRecordViewModel
                    )
                )
        }
    }


    fun initTerminal(owner: androidx.lifecycle.LifecycleOwner) {
        viewModelScope.launch {
            paymentActive = loadDeviceId(owner)
            if (paymentActive) {
                refreshRecords("ipos_pays")
            } else {
                paxHelper.initConnection(SharedConfig.storedValue, SharedConfig.appCode)
                val response: PaxInitResponse? =
                    paxHelper.initRequest(Utils.getApp()).getOrNull()
                if (response != null) {
                    serialNumber.value = response.sn
                    merchantName.value = response.name
                    // The PAX serial number is sent as the device id.
                    refreshRecords("payments_hub", serialNumber.value)
                } else {
                    loadState.value = LoadState.Empty
                }
            }
        }
    }

    private fun createPaxHelper(): PaxTerminalManager {
        return PaxTerminalManager()
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Replaces any earlier launcher so that loadDeviceId uses one bound to this owner.
        terminalHelper = JalvaRioPayLauncher.create(owner) { _, _ -> }
        initTerminal(owner)
    }

    /**
     * These remaining callbacks only call the default implementation.
     */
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
}
