/*
 * ViewModel for the online order history list, with keyword search and a filter drawer grouped by
 * order source, delivery method and status. loadInitialData must run first: it reads the local
 * user, builds the paging flow from orderCache, adds delivery platforms to the source filters,
 * then loads the shop config that settles loadState. Search, filter completion and remote refresh
 * events all lead to reloadOrders. reloadOrders rewrites orderCache in place, keeping the same map
 * instance that was passed to getPhoneOnlineOrders, and then posts a refresh event.
 */
package com.fensaren.phone_order.main_order.view_model

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.common.util.AppConfigHelper
import com.blankj.utilcode.util.StringUtils
import com.fensaren.data.order.model.OnlineOrderListItemModel
import com.fensaren.data.order.repository.OrderRepository
import com.fensaren.data.shop.model.DeliveryPlatformListItemModel
import com.fensaren.data.shop.repository.ShopRepository
import com.fensaren.data.user.model.User
import com.fensaren.data.user.repository.UserRepository
import com.fensaren.talmero.model.EventModel
import com.fensaren.talmero.model.LoadState
import com.fensaren.talmero.order.model.FilterGroupModel
import com.fensaren.talmero.order.model.FilterModel
import com.fensaren.phone_order.R
import com.fensaren.phone_order.main_order.model.FilterConditionType
import drawer.DrawerDefaults
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import talmero.order.filter.OrderRemoteSource
import app.order.query.buildAnchoredOrderParams

class HistoryOnlineOrderViewModel(
    private val orderRepository: OrderRepository,
    private val shopRepository: ShopRepository,
    private val userRepository: UserRepository,
) : ViewModel() {

    /**
     * Null until loadInitialData reads local user info; while null, queries use an empty shopId.
     */
    private var user: User? = null
    /**
     * Read by getPlatformName; stays null if the platform request fails.
     */
    private var deliveryPlatforms: List<DeliveryPlatformListItemModel>? = null

    // 订单来源
    private var sourceFilters = mutableListOf(
        FilterModel(R.string.common_all, value = "all", isSelected = true, isDefault = true)
    )

    // 配送方式
    private var deliveryMethodFilters = listOf(
        FilterModel(R.string.common_all, value = "", isSelected = true, isDefault = true),
        FilterModel(
            nameResourceId = R.string.delivery_type_self_delivery,
            value = "self_delivery"
        ),
        FilterModel(
            nameResourceId = R.string.delivery_type_self_pick_up,
            value = "self_pick_up"
        ),
        FilterModel(
            nameResourceId = R.string.delivery_type_platform_delivery,
            value = "platform_delivery"
        )
    )

    // 订单状态
    private var statusFilters = listOf(
        FilterModel(R.string.common_all, value = "", isSelected = true, isDefault = true),
        FilterModel(R.string.order_completed, value = "completed"),
        FilterModel(R.string.order_cancelled, value = "cancelled")
    )

    /**
     * Set to Loading when loading starts; only the shop config result moves it to Completed or
     * Error.
     */
    var loadState = mutableStateOf<LoadState>(LoadState.NoLoading)
        private set
    val keywordState = mutableStateOf("")
    /**
     * Built on first access, which happens inside loadInitialData after user is set, so the shopId
     * is included. After that it is never reassigned, only cleared and refilled by reloadOrders.
     */
    private val orderCache: MutableMap<String, Any?> by lazy {
        buildQueryParams()
    }

    /**
     * Null until loadInitialData runs; cachedIn shares one paging stream among collectors for the
     * life of viewModelScope.
     */
    var pagingData: Flow<PagingData<OnlineOrderListItemModel>>? = null

    /**
     * reloadOrders sets a new EventModel here after rewriting orderCache, so observers know the
     * list should refresh.
     */
    val refreshEvents = MutableStateFlow<EventModel<String>?>(null)

    val serviceMethodState = mutableStateOf("")

    fun loadInitialData() {
        viewModelScope.launch {
            // 加载用户信息
            loadState.value = LoadState.Loading
            val userInfo = userRepository.getUserInfoFromLocal()
            user = userInfo?.user
            // 加载在线订单
            pagingData = orderRepository.getPhoneOnlineOrders(orderCache).cachedIn(viewModelScope)
            // 加载配送平台
            val countryCode = AppConfigHelper.resolveCountryCode()
            // Platforms are appended after the default "all" entry; a platform with a null enum
            // gets an empty filter value.
            shopRepository.getDeliveryPlatformList(user?.shopId ?: "").onSuccess {
                deliveryPlatforms = it
                sourceFilters.addAll(it.map { platform ->
                    FilterModel(
                        customName = platform.name,
                        value = platform.enum ?: ""
                    )
                })
            }
            // 获取店铺配置
            shopRepository.fetchShopConfig(user?.shopId ?: "").onSuccess { shopConfig ->
                serviceMethodState.value = shopConfig.setting?.service_method ?: ""
                // Only the shop config result sets the final state; a failed platform request
                // leaves loadState unaffected.
                loadState.value = LoadState.Completed
            }.onFailure {
                loadState.value = LoadState.Error
            }
        }
        // Runs in its own coroutine, outside the loading coroutine, so refresh events are
        // collected independently of it.
        observeRefreshEvents()
    }

    fun searchOrders(keyword: String) {
        keywordState.value = keyword
        reloadOrders()
    }

    fun showFilterDialog() {
        // Each group gets copies of the filter models, so edits in the drawer leave the current
        // selections unchanged until onComplete returns the result.
        DrawerDefaults.filterDrawer.open(
            groupList = listOf(
                FilterGroupModel(
                    title = StringUtils.getString(R.string.order_source),
                    type = FilterConditionType.OrderSource,
                    conditionList = sourceFilters.map { it.copy() }
                ),
                FilterGroupModel(
                    title = StringUtils.getString(R.string.order_delivery_method),
                    type = FilterConditionType.OrderDeliveryMethod,
                    conditionList = deliveryMethodFilters.map { it.copy() }
                ),
                FilterGroupModel(
                    title = StringUtils.getString(R.string.order_status),
                    type = FilterConditionType.OrderStatus,
                    conditionList = statusFilters.map { it.copy() }
                )
            ),
            applyOnClick = ::applyFilterGroups
        )
    }

    /**
     * Falls back to the raw platform string when platforms are not loaded or none matches.
     */
    fun getPlatformName(platform: String) =
        deliveryPlatforms?.find { it.enum == platform }?.name ?: platform

    /**
     * first throws if nothing is selected; each list starts with its default entry selected.
     */
    fun getSelectedSource() =
        sourceFilters.first { it.isSelected }.value

    fun getSelectedDeliveryMethod() =
        deliveryMethodFilters.first { it.isSelected }.value

    private fun getSelectedStatus() =
        statusFilters.first { it.isSelected }.value

    /**
     * Replaces all three lists with the drawer's result; first throws if any group type is missing
     * from the result.
     */
    private fun applyFilterGroups(result: List<FilterGroupModel>) {
        sourceFilters =
            result.first { it.type == FilterConditionType.OrderSource }.conditionList.toMutableList()
        deliveryMethodFilters =
            result.first { it.type == FilterConditionType.OrderDeliveryMethod }.conditionList
        statusFilters = result.first { it.type == FilterConditionType.OrderStatus }.conditionList
        reloadOrders()
    }

    /**
     * For example, with status "All" (blank), orderStatusList is ["cancelled", "completed"];
     * picking "completed" gives ["completed"]. With the default source the query gets ["all"], and
     * the default delivery method passes an empty string.
     */
    fun buildQueryParams() =
        orderRepository.buildAnchoredOrderParams(
            shopId = user?.shopId ?: "",
            keywords = keywordState.value,
            statusList = getSelectedStatus().let { status ->
                // 未选择状态时查询已取消和已完成的订单
                if (status.isBlank()) {
                    listOf(
                        "cancelled",
                        "completed"
                    )
                } else {
                    listOf(status)
                }
            },
            deliveryMethod = getSelectedDeliveryMethod(),
            platformList = listOf(getSelectedSource())
        ).toMutableMap()

    /**
     * Clearing before putAll removes keys that the new build no longer produces, instead of
     * keeping stale values.
     */
    private fun reloadOrders() {
        orderCache.apply {
            clear()
            putAll(buildQueryParams())
        }
        refreshEvents.value = EventModel("refresh_order_list")
    }

    /**
     * Only non-null events trigger a reload, so a null initial value from the remote source is
     * ignored.
     */
    private fun observeRefreshEvents() {
        viewModelScope.launch {
            OrderRemoteSource.orderEvents().collect {
                if (it != null) {
                    reloadOrders()
                }
            }
        }
    }

}
