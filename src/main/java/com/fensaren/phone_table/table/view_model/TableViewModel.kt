/*
 * Holds the state of a table-list screen and drives it: the user, keyword and filter bar are
 * turned into a query-parameter map, and a paging flow reads from that map. Call initialize first.
 * It loads the local user, builds the paging flow over tableCache, and loads filter groups, shop
 * settings and the call-button flag. Keyword, filter and event changes rebuild the map in place,
 * then post a refresh event on eventFlow. Badge events add to per-table counters in tableBadges,
 * and releasing a table clears the selection and refreshes the list.
 */
package com.fensaren.phone_table.table.view_model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.compose.runtime.toMutableStateList
import app.events.ShopRefreshBus
import tablequery.buildQueryParams
import com.fensaren.data.manage.repository.CallServiceRepository
import com.fensaren.data.shop.repository.ShopRepository
import com.fensaren.data.table.model.TableListItemModel
import com.fensaren.data.table.repository.TableRepository
import com.fensaren.data.user.model.User
import com.fensaren.data.user.repository.UserRepository
import com.fensaren.talmero.model.EventModel
import com.fensaren.talmero.model.LoadState
import com.fensaren.phone_table.table.model.FilterBarItemModel
import com.fensaren.phone_table.table.model.TableBadgeModel
import com.fensaren.phone_table.table.model.TablePageFilterBarStateModel
import events.EventFlows
import tableevents.TableEventBus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class TableViewModel(
    private val tableRepository: TableRepository,
    private val userRepository: UserRepository,
    private val callServiceRepository: CallServiceRepository,
    private val shopRepository: ShopRepository
) : ViewModel() {

    /**
     * Stays null until the initialize coroutine has loaded the user.
     */
    var pagingData: Flow<PagingData<TableListItemModel>>? = null
    var loadState: MutableState<LoadState> = mutableStateOf(LoadState.NoLoading)
        private set
    val keyword = mutableStateOf("")
    var filterBarState = TablePageFilterBarStateModel()
        private set
    /**
     * Built lazily, so its first read inside initialize comes after setUser and sees the real
     * shopId. The same map object is handed to getTablePagingFlow, which is why later updates
     * refill it rather than replace it.
     */
    private val tableCache: MutableMap<String, Any?> by lazy { queryTables() }
    val eventFlow = MutableStateFlow<EventModel<Any?>?>(null)
    private val user = mutableStateOf<User?>(null)

    // 桌位详情面板状态
    val tableDetailVisible = mutableStateOf(false)
    private var selectedTableId = ""

    // 呼叫按钮显隐状态
    val fenveTixState = mutableStateOf(false)

    // 桌台角标数据（tableId -> TableBadgeModel）
    val tableBadges = mutableStateMapOf<String, TableBadgeModel>()

    // 从店铺设置读取，是否要求就餐人数
    val requiresGuestCount = mutableStateOf(false)
    // 从店铺设置读取，是否按座位下单
    private val orderBySeat = mutableStateOf(false)

    /** 加载店铺设置，应用到 requiresGuestCount 和 orderBySeat */
    private suspend fun loadShopSettings() {
        val settingCache = shopRepository.loadOperateSettingCache()
        // With no cached settings, both flags keep their previous values, which start as false.
        if (settingCache != null) {
            val orderSetting = settingCache.order_setting
            requiresGuestCount.value = orderSetting?.requires_guest_count == true
            orderBySeat.value = orderSetting?.order_by_seat == true
        }
        // 需要就餐人数时订阅页面刷新事件
        if (requiresGuestCount.value) {
            // This subscription only exists when guest count is required, and it lasts as long as
            // viewModelScope.
            TableEventBus.pageRefreshFlow()
                .onEach { refreshAll() }
                .launchIn(viewModelScope)
        }
    }

    /** 重新加载筛选组及呼叫按钮状态，并刷新列表 */
    private fun refreshAll() {
        // loadFilterGroups and loadFenveTixState each launch their own coroutine, so
        // applyFilterBar runs without waiting for their results.
        viewModelScope.launch {
            loadFilterGroups()
            loadFenveTixState()
            applyFilterBar(null)
        }
    }

    fun applyFilterBar(model: TablePageFilterBarStateModel? = null) {
        if (model != null) {
            filterBarState = model
        }
        // Clear and putAll keep the map reference held by the paging flow, so it sees the new
        // parameters.
        tableCache.clear()
        tableCache.putAll(queryTables())
        eventFlow.value = EventModel("refresh_table_list")
    }

    private fun queryTables(): MutableMap<String, Any?> {

        // With no user loaded, an empty shopId is sent.
        val shopId = getUser()?.shopId ?: ""
        return tableRepository.buildQueryParams(
            shopId = shopId,
            keyword = keyword.value,
            groupId = filterBarState.groupId,
            tableState = filterBarState.status,
            sortByState = true,
        )
    }


    /**
     * Every keyword change requeries at once.
     */
    fun setKeyword(keyword: String) {
        this.keyword.value = keyword
        applyFilterBar(null)
    }

    fun setUser(user: User?) {
        this.user.value = user
    }

    fun getUser() = user.value

    /** 选中桌台，显示详情面板 */
    fun selectTable(tableId: String) {
        tableDetailVisible.value = true
        selectedTableId = tableId
    }

    /**
     * 释放桌台。
     * 成功后清除选中并刷新列表。
     */
    fun releaseTable() {
        viewModelScope.launch {
            val shopId = getUser()?.shopId ?: ""
            // The id is read before the suspending call, so a selection change during the call
            // doesn't alter which table is released.
            val tableId = selectedTableId
            // The selection is cleared and the list refreshed only on success; on failure nothing
            // changes.
            tableRepository.clearTable(shopId, tableId).onSuccess {
                clearSelection()
                applyFilterBar(null)
            }
        }
    }

    fun observeTableEvents() {
        // The two collectors run in separate coroutines, so a slow table query in the badge
        // handler doesn't hold up list refreshes.
        viewModelScope.launch {
            TableEventBus.tableListRefreshFlow().collect { applyFilterBar(null) }
        }
        viewModelScope.launch {
            EventFlows.tableBadgeEvents.collect { event ->
                event.data.let { eventTableBadge ->
                    val tableId = eventTableBadge?.tableId
                    // Without a usable table id, only a full list refresh is possible, and no
                    // badge is counted.
                    if (eventTableBadge == null || tableId.isNullOrBlank()) {
                        applyFilterBar(null)
                        return@collect
                    }
                    val orderId = eventTableBadge.orderId

                    val shopId = getUser()?.shopId ?: ""
                    // Only the one affected table is fetched and pushed as "refresh_table_by_id";
                    // the full list is refreshed only if this query fails.
                    tableRepository.queryTableList(
                        shopId = shopId,
                        tableIds = listOf(tableId),
                    ).onSuccess { tableData ->
                        tableData.items?.firstOrNull()
                            ?.let { eventFlow.value = EventModel("refresh_table_by_id", it) }
                    }.onFailure {
                        applyFilterBar(null)
                    }
                    // badge 计数 +1
                    val ref = tableBadges[tableId]
                    if (ref != null) {
                        ref.count.value += 1
                        if (!orderId.isNullOrBlank()) {
                            ref.orderIdList.add(orderId)
                        }
                    } else {
                        tableBadges[tableId] = TableBadgeModel(
                            count = mutableStateOf(1),
                            orderIdList = arrayListOf<String>().apply {
                                if (!orderId.isNullOrBlank()) add(orderId)
                            }
                        )
                    }
                }
            }
        }
    }

    /** 订阅全局刷新事件 */
    private fun observeRefreshEvents() {
        viewModelScope.launch {
            // Null events and any other event names are ignored.
            ShopRefreshBus.refreshFlow.collect { event ->
                when (event?.event) {
                    "refresh_table_page" -> refreshAll()
                    "refresh_call_waiter_entry" -> {
                        viewModelScope.launch { loadFenveTixState() }
                    }
                }
            }
        }
    }

    /** 加载呼叫按钮显隐状态 */
    private fun loadFenveTixState() {
        viewModelScope.launch {
            val shopId = getUser()?.shopId ?: ""
            callServiceRepository.getCallServiceEntryConfig(shopId).onSuccess { showCallService ->
                fenveTixState.value = showCallService
            }
        }
    }

    /** 加载桌台筛选组列表，转为 FilterBarItemModel 设置为按组筛选数据 */
    private fun loadFilterGroups() {
        viewModelScope.launch {
            val shopId = getUser()?.shopId ?: ""
            // A null group list leaves the existing groupDataList as it was; otherwise it is
            // replaced.
            tableRepository.getTableFilterGroups(shopId).onSuccess { groups ->
                groups?.map { FilterBarItemModel(it.name, it.group_id) }?.let { apiGroups ->
                    filterBarState.groupDataList = apiGroups.toMutableStateList()
                }
            }
        }
    }

    fun initialize() {
        viewModelScope.launch {
            // Fetch user
            loadState.value = LoadState.Loading
            // The user must be set before the next line, because that first read of tableCache
            // builds the parameters.
            var user = userRepository.getUserInfoFromLocal()
            setUser(user?.user)
            // Fetch paging data
            pagingData = tableRepository.getTablePagingFlow(tableCache, null).cachedIn(viewModelScope)

            loadFilterGroups()
            // loadShopSettings is awaited, but loadFilterGroups is not, so Completed can be set
            // before the groups arrive.
            loadShopSettings()

            loadState.value = LoadState.Completed

            // 初始加载后获取呼叫按钮状态
            loadFenveTixState()
        }

        // 订阅事件流
        observeTableEvents()
        // Both observers start right away, before the user has loaded, so events that arrive early
        // query with an empty shopId.
        observeRefreshEvents()
    }

    /**
     * 关闭详情面板并清除选中。
     */
    fun clearSelection() {
        // Resets to the state before any selectTable call, and releaseTable relies on this after a
        // successful release.
        tableDetailVisible.value = false
        selectedTableId = ""
    }

}
