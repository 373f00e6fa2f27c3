/*
 * Holds the state behind a table search screen: the keyword, the filter bar, the sort order, a
 * paged table list, load status and a one-shot event flow. loadUserAndTables reads the user,
 * builds the query map and creates the cached paging flow. Later keyword or filter changes rebuild
 * that same map in place and emit a refresh event. The move-table dialog needs a fixed order:
 * setTableId gives the source table, openMoveTableDialog gives the target, then moveTable sends
 * both with the user's shop id.
 */
package com.fensaren.phone_table.table.view_model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.fensaren.data.table.model.TableListItemModel
import com.fensaren.data.table.repository.TableRepository
import com.fensaren.data.user.model.User
import com.fensaren.data.user.repository.UserRepository
import com.fensaren.talmero.model.EventModel
import com.fensaren.talmero.model.LoadState
import com.fensaren.phone_table.table.model.FilterBarItemModel
import com.fensaren.phone_table.table.model.TablePageFilterBarStateModel
import com.fensaren.project_common.net.CommonApiException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import talmero.order.filter.OrderRemoteSource
import tableevents.TableEventBus
import tablequery.buildQueryParams

class SearchTableViewModel(
    private val tableRepository: TableRepository,
    private val userRepository: UserRepository,
) : ViewModel() {
    private val loadState = mutableStateOf<LoadState>(LoadState.NoLoading)
    private var pagingData: Flow<PagingData<TableListItemModel>>? = null
    private val keyword = mutableStateOf<String>("")
    /**
     * Screens read string-tagged events here, such as move success, toast and list refresh.
     */
    private val eventFlow = MutableStateFlow<EventModel<Any>?>(null)
    private var tableId = ""
    private var tableNumber = ""
    private var sortOrder = ""

    // 换桌弹窗可见状态与目标桌信息
    private val moveDialogVisible = mutableStateOf<Boolean>(false)
    private var targetTableId: String = ""
    private var targetTableNumber: String = ""
    private var targetTableStatus: String = ""
    private var filterBarState: TablePageFilterBarStateModel = TablePageFilterBarStateModel()

    private var user: User? = null
    /**
     * Completed is set once the paging flow exists, not when the first page arrives.
     */
    fun loadUserAndTables() {
        viewModelScope.launch {
            setLoadState(LoadState.Loading)
            // This starts its own coroutine and does not wait for the user lookup below, so it
            // reads whatever user is set at that moment.
            loadFilterGroups()
            user = userRepository.getUserInfoFromLocal()?.user
            // The first read of tableMap runs loadTables with the current keyword and filter
            // state; cachedIn keeps loaded pages for the life of the ViewModel.
            this@SearchTableViewModel.pagingData =
                tableRepository.getTablePagingFlow(tableMap, sortOrder)
                    .cachedIn(viewModelScope)
            setLoadState(LoadState.Completed)
        }
    }

    /** 点击换桌按钮时：记录目标桌 ID、桌号与状态，打开弹窗 */
    fun openMoveTableDialog(targetTableId: String, targetTableNumber: String, targetTableStatus: String) {
        this.targetTableId = targetTableId
        this.targetTableNumber = targetTableNumber
        this.targetTableStatus = targetTableStatus
        moveDialogVisible.value = true
    }

    /** 关闭换桌弹窗并清空目标桌 ID 与桌号 */
    fun dismissMoveTableDialog() {
        moveDialogVisible.value = false
        targetTableId = ""
        targetTableNumber = ""
    }

    /** 确认执行换桌 */
    fun moveTable() {
        viewModelScope.launch {
            // A missing user sends an empty shop id; tableId must already hold the order being moved.
            tableRepository.changeTable(user?.shopId ?: "", tableId, targetTableId)
                .onSuccess { result ->
                    eventFlow.value = EventModel("move_table_success")
                    TableEventBus.postTableChanged()
                    TableEventBus.postTableStatusChanged()
                    // The target table's order id from the result is passed on so order screens
                    // can react.
                    OrderRemoteSource.postOrderChanged(result?.target_table_order_id)
                }.onFailure {
                    // The toast text is the msg of the failure, read as a CommonApiException.
                    eventFlow.value = EventModel("toast", (it as CommonApiException).msg)
                }
        }
    }

    fun searchByKeyword(keyword: String) {
        // The keyword must be set before the refresh, because loadTables reads keyword.value.
        this.keyword.value = keyword
        refreshTableList()
    }

    fun setSortOrder(order: String) {
        // The sort order is only read when loadUserAndTables builds the paging flow;
        // refreshTableList does not use it.
        this.sortOrder = order
    }

    fun setTableNumber(tableNumber: String) {
        this.tableNumber = tableNumber
    }

    fun setTableId(tableId: String) {
        this.tableId = tableId
    }

    fun setPagingData(pagingData: Flow<PagingData<TableListItemModel>>?) {
        this.pagingData = pagingData
    }

    fun refreshTableList(state: TablePageFilterBarStateModel? = null) {
        // A null state keeps the current filter bar state.
        state?.let { newStateModel ->
            filterBarState = newStateModel
        }
        // The lazy map cannot be replaced, so it is cleared and refilled in place.
        tableMap.clear();
        tableMap.putAll(loadTables())
        eventFlow.value = EventModel("refresh_table_list")
    }

    private fun loadFilterGroups() {
        viewModelScope.launch {
            tableRepository.getTableFilterGroups(user?.shopId ?: "").onSuccess { groups ->
                groups?.let {
                    // The fetched groups become filter bar items, each with its name and group_id.
                    filterBarState.setGroupDataList(it.map { group ->
                                 FilterBarItemModel(group.name, group.group_id)
                    }.toMutableList())
                }
            }
        }
    }

    private fun setLoadState(loadState: LoadState) {
        this.loadState.value = loadState
    }

    fun getFilterBarState() = filterBarState

    fun getTargetTableNumber() = targetTableNumber

    fun getTargetTableStatus() = targetTableStatus

    fun getTableId() = tableId

    fun getSortOrder() = sortOrder

    fun getEventFlow() = eventFlow

    fun getLoadState() = loadState
    fun getKeywordState() = keyword
    fun getPagingData() = pagingData
    private fun loadTables(): MutableMap<String, Any?> {
        return tableRepository.buildQueryParams(
            user?.shopId ?: "",
            keyword.value,
            filterBarState.groupId,
            filterBarState.status
        )
    }

    /**
     * Built on first access, which is the paging setup in loadUserAndTables or the first refresh.
     */
    private val tableMap by lazy { loadTables() }

    fun getMoveTableVisible(): MutableState<Boolean> {
        return moveDialogVisible
    }

}
