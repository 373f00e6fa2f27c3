/*
 * Holds the state of one table's order detail screen and runs its server actions. initTable must
 * be called first. It stores the order id list and loads the order settings, the local user, the
 * feature flags and the current shop. It then fetches shop config and table detail in parallel and
 * sets loadingState from whether a detail arrived. Later actions (refund, open price, urge,
 * cancel, guest count) send the shop id and table id held in state, and most of them re-fetch
 * through fetchTableDetail, which also rebuilds the seat list and derived flags; event flows
 * trigger the same refresh.
 */
package com.fensaren.phone_table.table_detail.view_model

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.ToastUtils
import com.fensaren.data.online_pay.repository.OnlinePayRepository
import com.fensaren.data.order.model.detail.DishItem
import com.fensaren.data.order.model.detail.groupBySeatNumberMap
import com.fensaren.data.order.repository.CloudPrinterRepository
import com.fensaren.data.order.repository.OrderRepository
import com.fensaren.data.order.repository.updateDishesOpenPrice
import com.fensaren.data.printer.repository.PrinterRepository
import com.fensaren.data.shop.model.ShopSettingModel
import com.fensaren.data.shop.model.ShopsItemModel
import com.fensaren.data.shop.repository.ShopRepository
import com.fensaren.data.table.model.PhoneTableDetailModel
import com.fensaren.data.table.model.isSeatOrder
import com.fensaren.data.table.repository.TableRepository
import com.fensaren.data.user.model.User
import com.fensaren.data.user.repository.UserRepository
import com.fensaren.talmero.model.EventModel
import com.fensaren.talmero.model.LoadState
import com.fensaren.talmero.printer.view_model.PrinterBaseViewModel
import com.fensaren.talmero.table.model.ChooseSeatItemModel
import com.fensaren.phone_table.R
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import com.fensaren.data.table.repository.returnDishesWithErrorHandling
import eventbus.EventBus
import netlog.NetLogger
import talmero.order.filter.OrderRemoteSource
import app.session.SessionFlows

/**
 * Takes seven repositories; the printer, cloud printer and online pay ones go only to
 * PrinterBaseViewModel, while the others are also kept for this class's own calls.
 */
internal class TableDetailViewModel(
    private val tableRepository: TableRepository,
    private val shopRepository: ShopRepository,
    private val userRepository: UserRepository,
    private val orderRepository: OrderRepository,
    cloudPrinterRepository: CloudPrinterRepository,
    printerRepository: PrinterRepository,
    onlinePayRepository: OnlinePayRepository,
) : PrinterBaseViewModel(
    printerRepository,
    cloudPrinterRepository,
    userRepository,
    shopRepository,
    orderRepository,
    tableRepository,
    onlinePayRepository
) {

    /**
     * Null until initTable reads the local user or setCurrentUser runs; while null, initTable
     * skips loading the shop and the detail.
     */
    val currentUser get() = _userState.value
    val isProcessing get() = _processingState.value
    val isInProgress get() = _inProgressState.value
    /**
     * Covers only the first load in initTable; reloads and user actions report through
     * refreshingState instead.
     */
    private val _loadingState = mutableStateOf<LoadState>(LoadState.NoLoading)
    val loadingState = _loadingState

    private val _refreshingState = mutableStateOf<LoadState>(LoadState.NoLoading)
    val refreshingState = _refreshingState

    private val _userState = mutableStateOf<User?>(null)

    private val _shopSettingState = mutableStateOf<ShopSettingModel?>(null)
    val shopSettingState = _shopSettingState

    private val _tableDetailState = mutableStateOf<PhoneTableDetailModel?>(null)
    val tableDetailState = _tableDetailState

    private val _selectedDishState = mutableStateOf<DishItem?>(null)
    val selectedDishState = _selectedDishState

    /**
     * Set only by selectDish and sent unchanged by refundDish, so it stays empty if no dish was
     * picked.
     */
    private var _subOrderId = ""
    val subOrdersId get() = _subOrderId

    private val _refundSuccessState = mutableStateOf(false)
    val refundSuccessState = _refundSuccessState

    /**
     * Carries string keys the screen reacts to: "urge_success", "cancel_order_success" and
     * "cancel_order_fail".
     */
    private val _eventFlow = MutableStateFlow<EventModel<String>?>(null)
    val eventFlow = _eventFlow

    private val _pendingState = mutableStateOf(false)
    val pendingState = _pendingState

    private val _flagState = mutableStateOf(false)
    val flagState = _flagState

    private val _inclusiveTaxState = mutableStateOf(false)
    val inclusiveTaxState = _inclusiveTaxState

    private val _requiresGuestCountState = mutableStateOf(false)
    val requiresGuestCountState = _requiresGuestCountState

    private val _orderBySeatState = mutableStateOf(false)
    val orderBySeatState = _orderBySeatState

    /**
     * Null before the first successful fetch; it then also fixes how many entries seatItems gets.
     */
    private val _guestCountState = mutableStateOf<Int?>(null)
    val guestCountState = _guestCountState
    val seatItems = mutableStateListOf<ChooseSeatItemModel>()

    private val _processingState = mutableStateOf(false)
    private val _inProgressState = mutableStateOf(false)

    /** Raised when checkout is tapped while new sub-orders are still pending. */
    val showCheckoutTips = mutableStateOf(false)
    val showCannotCancelDialog = mutableStateOf(false)
    /** Raised by the screen when the table move returns with success. */
    val showMoveTableSuccess = mutableStateOf(false)

    private val _noPermissionState = mutableStateOf(false)
    val isNoPermissionShown get() = _noPermissionState.value

    private val _menuExpandedState = mutableStateOf(false)
    val isMenuExpanded get() = _menuExpandedState.value

    fun showNoPermission(show: Boolean) {
        _noPermissionState.value = show
    }

    fun setMenuExpanded(expanded: Boolean) {
        _menuExpandedState.value = expanded
    }

    /**
     * Replaced on every initTable call and not read elsewhere in this class.
     */
    var orderIdList: List<String>? = null
        private set

    private var _printerEnabled = false
    val printerEnabled get() = _printerEnabled

    private var _shopItem: ShopsItemModel? = null
    val shopItem get() = _shopItem

    /**
     * Starts true but is overwritten by initTable whenever operate settings are cached, becoming
     * false if fare_v2 is absent.
     */
    private var _fareV2Enabled: Boolean = true
    val fareV2Enabled get() = _fareV2Enabled

    var hasOpenPriceItems = false
        private set

    /**
     * With no cached operate settings both flags keep their earlier values.
     */
    private suspend fun loadOrderSettings() {
        shopRepository.loadOperateSettingCache()?.let { operateSettingModel ->
            _requiresGuestCountState.value =
                operateSettingModel.order_setting?.requires_guest_count == true
            _orderBySeatState.value =
                operateSettingModel.order_setting?.order_by_seat == true
        }
        if (_requiresGuestCountState.value) {
            // The collection runs for the life of viewModelScope, so loadOrderSettings returns
            // without waiting for it and each order event causes a detail refresh.
            viewModelScope.launch {
                OrderRemoteSource.orderEvents().collect {
                    refreshTableDetail()
                }
            }
        }
    }

    /**
     * Only needRefresh=true touches refreshingState; the first load from initTable relies on
     * loadingState. A null orderId or an unset shop sends empty strings, and on failure the
     * previous detail stays in state.
     */
    suspend fun fetchTableDetail(orderId: String?, needRefresh: Boolean = false) {
        if (needRefresh) {
            _refreshingState.value = LoadState.Loading
        }
        tableRepository.getTableInfo(
            id = orderId ?: "",
            shopId = _shopItem?.shop_id ?: ""
        ).onSuccess {
            _tableDetailState.value = it

            // 就餐人数，缺省为 1
            _guestCountState.value = it.quantity?.number_of_diners ?: 1

            // Stamps every dish with the id of the sub-order that holds it, in both new and
            // history sub-orders, so a dish passed on alone still names its sub-order.
            it.new_sub_orders?.forEach { subOrder ->
                subOrder.dishes_item_info?.items?.forEach { dish ->
                    dish.sub_order_id = subOrder.id ?: ""
                }
            }
            it.his_sub_orders?.forEach { subOrder ->
                subOrder.dishes_item_info?.items?.forEach { dish ->
                    dish.sub_order_id = subOrder.id ?: ""
                }
            }

            // The guest count was assigned just above, so the non-null assertion holds; for
            // non-seat orders seatItems keeps whatever it held before.
            if (it.isSeatOrder() && guestCountState.value!! > 0) {
                seatItems.clear()

                val allDishItems = ArrayList<DishItem>().apply {
                    addAll(it.new_sub_orders?.flatMap { subOrder ->
                        subOrder.dishes_item_info?.items.orEmpty()
                    }.orEmpty())
                    addAll(it.his_sub_orders?.flatMap { subOrder ->
                        subOrder.dishes_item_info?.items.orEmpty()
                    }.orEmpty())
                }

                // Keys the dishes by seat number as a string, which is why the loop below looks
                // seats up with seat.toString().
                val dishesBySeat = allDishItems.groupBySeatNumberMap()

                // Example: guest count 3 and dishes on seats "1" and "3" give three entries, with
                // seat 2 having null dishes and quantity 0; dishes on seat numbers above the count
                // are left out.
                for (seat in 1..guestCountState.value!!) {
                    val dishes = dishesBySeat[seat.toString()]?.toCollection(ArrayList())
                    // Null quantities count as 0, so dishes with quantities 2 and null give a seat
                    // quantity of 2.
                    val quantity =
                        dishes?.takeIf { dishList -> dishList.isNotEmpty() }?.sumOf { dish ->
                            dish.quantity ?: 0
                        } ?: 0
                    // The subOrderId field receives the order id passed to fetchTableDetail, not a
                    // sub-order id.
                    seatItems.add(
                        ChooseSeatItemModel(
                            seatNumber = seat,
                            dishList = dishes,
                            orderId = orderId ?: "",
                            dishQuantity = quantity
                        )
                    )
                }
            }

            // 历史子单中是否有正常状态的时价菜
            hasOpenPriceItems = it.his_sub_orders
                ?.filter { order ->
                    order.dishes_item_info?.items?.any { dish ->
                        dish.status == "normal" && dish.is_open_price == true
                    } == true
                }
                ?.isNotEmpty() == true

            // Only the first dish of the first history sub-order and the first dish of the first
            // new sub-order are checked; either one being true marks the whole table as tax
            // inclusive.
            val isInclusiveTax =
                it.his_sub_orders?.firstOrNull()?.dishes_item_info?.items?.firstOrNull()?.is_inclusive_tax == true
                        || it.new_sub_orders?.firstOrNull()?.dishes_item_info?.items?.firstOrNull()?.is_inclusive_tax == true
            _inclusiveTaxState.value = isInclusiveTax
            if (needRefresh) {
                _refreshingState.value = LoadState.Completed
            }
        }.onFailure {
            if (needRefresh) {
                _refreshingState.value = LoadState.Error
            }
        }
    }

    /**
     * Uses the id held in the current detail, so before any detail has loaded it fetches with an
     * empty id.
     */
    fun refreshTableDetail() {
        viewModelScope.launch {
            fetchTableDetail(_tableDetailState.value?.id, true)
        }
    }

    /**
     * Acts on the dish and sub-order chosen through selectDish. A failure changes no state and
     * emits no event.
     */
    fun refundDish(quantity: Int, reason: String, reasonType: String?) {
        viewModelScope.launch {
            val result = tableRepository.returnDishesWithErrorHandling(
                stackTrace = NetLogger.callStackText(),
                shopId = _shopItem?.shop_id ?: "",
                subOrderId = _subOrderId,
                dishId = _selectedDishState.value?.id ?: "",
                num = quantity,
                otherReason = reason,
                reason = reasonType ?: "",
                pinCode = ""
            )
            if (result.code == 0) {
                // Set before the re-fetch so the screen can react at once; nothing in this class
                // resets it to false.
                _refundSuccessState.value = true
                fetchTableDetail(_tableDetailState.value?.id, true)
            }
        }
    }

    fun setFareV2Enabled(fareV2: Boolean) {
        _fareV2Enabled = fareV2
    }

    fun setShopItem(shopItem: ShopsItemModel?) {
        _shopItem = shopItem
    }

    fun setInProgress(inProgress: Boolean) {
        _inProgressState.value = inProgress
    }

    fun setProcessing(processing: Boolean) {
        _processingState.value = processing
    }

    fun setPrinterEnabled(printerEnabled: Boolean) {
        _printerEnabled = printerEnabled
    }

    fun setCurrentUser(user: User?) {
        _userState.value = user
    }

    /**
     * The server call receives the order id from the current detail and the shop id of the cached
     * shop.
     */
    fun updateOpenPrice(dishId: String, price: Long?, dishPrice: Double?) {
        viewModelScope.launch {
            _refreshingState.value = LoadState.Loading
            val result = orderRepository.updateDishesOpenPrice(
                shopId = _shopItem?.shop_id ?: "",
                orderId = _tableDetailState.value?.id ?: "",
                dishId = dishId,
                openPrice = price,
                weight = dishPrice
            )
            if (result.code == 0) {
                fetchTableDetail(_tableDetailState.value?.id, true)
                // Runs after the re-fetch returns, so refreshingState ends as Completed whatever
                // the re-fetch outcome.
                _refreshingState.value = LoadState.Completed
            } else {
                _refreshingState.value = LoadState.Error
            }
        }
    }

    /**
     * Calls finishOrder with the current shop and order; on success both event sources are
     * notified so other screens and this one reload. On failure loading also ends as Completed,
     * and the outcome is reported only through eventFlow.
     */
    fun urgeOrder() {
        viewModelScope.launch {
            _refreshingState.value = LoadState.Loading
            orderRepository.finishOrder(
                shopId = _shopItem?.shop_id ?: "",
                orderId = _tableDetailState.value?.id ?: ""
            ).onSuccess {
                _eventFlow.value = EventModel("urge_success")
                OrderRemoteSource.syncOrders()
                OrderRemoteSource.postOrderChanged(_tableDetailState.value?.id)
                _refreshingState.value = LoadState.Completed
            }.onFailure {
                _eventFlow.value = EventModel("cancel_order_fail")
                _refreshingState.value = LoadState.Completed
            }
        }
    }

    fun setGuestCount(guestCount: Int) {
        viewModelScope.launch {
            // The local count changes before the server call, so the screen shows the new value
            // even if the update fails.
            _guestCountState.value = guestCount
            // The shop id comes from the locally cached user, not from the loaded shop item used
            // by the other actions.
            val shopId = userRepository.getUserInfoFromLocal()?.user?.shopId ?: ""
            orderRepository.updateNumberOfDiners(
                orderId = _tableDetailState.value?.id ?: "",
                shopId = shopId,
                numberOfDiners = guestCount
            ).onSuccess {
                OrderRemoteSource.syncOrders()
                ToastUtils.showShort(R.string.common_success)
            }
        }
    }

    /**
     * For each non-null event, a non-null data value replaces the current detail's id, so the
     * refresh loads that order; if no detail exists the id write is skipped but the refresh still
     * runs.
     */
    fun observeOrderEvents() {
        viewModelScope.launch {
            OrderRemoteSource.orderIdEventFlow().collect {
                it?.let {
                    if (it.data != null) {
                        _tableDetailState.value?.id = it.data
                    }
                    refreshTableDetail()
                }
            }
        }
    }

    /**
     * True only when employees do not share one shift, the refreshing flag is set, the session
     * authorizes the user, and the id is non-empty; any one failing gives false.
     */
    fun isAuthorizedUser(userId: String?): Boolean {
        val isAllSame = SessionFlows.isAllEmployeesUseSameShift()
        val isChangingShop = SessionFlows.getRefreshingFlow().value
        return !isAllSame
                && isChangingShop
                && SessionFlows.isUserAuthorized(userId ?: "")
                && !userId.isNullOrEmpty()
    }

    /**
     * The launched load, observeOrderEvents and the move-dish collector all start in the same
     * call; only the first coroutine updates loadingState.
     */
    fun initTable(orderId: String?, newOrderIdList: ArrayList<String>?) {
        this.orderIdList = newOrderIdList
        viewModelScope.launch {
            _loadingState.value = LoadState.Loading

            // Runs first so the guest-count flags and any order-event collector exist before the
            // detail loads.
            loadOrderSettings()

            // 本地用户缓存
            val userInfo = userRepository.getUserInfoFromLocal()
            setCurrentUser(userInfo?.user)

            // 业务设置
            shopRepository.loadOperateSettingCache()?.let { it ->
                _printerEnabled = it.feature_setting?.printer == true
                _fareV2Enabled = it.feature_setting?.fare_v2 == true
            }

            // Without a local user nothing in this block runs, the detail stays null and
            // loadingState ends as Error.
            currentUser?.let {
                // 当前门店信息
                shopRepository.getShopDetailModel(
                    shopId = it.shopId,
                    shopAccount = it.supplierId
                ).onSuccess { shopItem ->
                    _shopItem = shopItem
                }

                // 门店设置与餐桌详情并行加载
                val shopSettingJob = async {
                    // Read inside the async block after getShopDetailModel has finished, so it
                    // holds the shop id if that call succeeded and is empty otherwise.
                    val shopId = _shopItem?.shop_id ?: ""
                    // 门店设置
                    shopRepository.fetchShopConfig(shopId).onSuccess { shopSetting ->
                        _shopSettingState.value = shopSetting
                    }

                    // 交接班设置
                    SessionFlows.getShiftSettingFlow().value =
                        shopRepository.getShiftSetting(shopId = shopId, useCache = false)
                }
                // Runs concurrently with the settings job; fetchTableDetail also reads the shop
                // item, which is already set by this point.
                val tableDetailJob = async { fetchTableDetail(orderId) }
                // Both jobs are awaited before loadingState is decided, so the result reflects the
                // finished detail fetch.
                shopSettingJob.await()
                tableDetailJob.await()
            }

            // Success depends only on the detail being present; a failed shop config fetch still
            // ends as Completed.
            if (_tableDetailState.value != null) {
                _loadingState.value = LoadState.Completed
            } else {
                _loadingState.value = LoadState.Error
            }
        }

        // 监听订单状态变化
        observeOrderEvents()

        viewModelScope.launch {
            EventBus.events().collect {
                // Only the success event triggers a refresh; other move-dish events are ignored.
                if (it.event == "move_dish_event_success") {
                    refreshTableDetail()
                }
            }
        }
    }

    /**
     * Must be called before refundDish, which reads both values stored here.
     */
    fun selectDish(subOrderId: String, dish: DishItem) {
        _subOrderId = subOrderId
        _selectedDishState.value = dish
    }

    /**
     * A failure ends loading as Completed and reports "cancel_order_fail" through eventFlow.
     */
    fun cancelOrder(reasonType: String, reasonMessage: String) {
        viewModelScope.launch {
            _refreshingState.value = LoadState.Loading
            orderRepository.cancelOrder(
                shopId = _shopItem?.shop_id ?: "",
                orderId = _tableDetailState.value?.id ?: "",
                reason = reasonType,
                remark = reasonMessage
            ).onSuccess {
                _eventFlow.value = EventModel("cancel_order_success")
                // Reads new sub-orders from the detail held before any refresh, and sends the
                // extra notice only when that list is non-empty.
                if (_tableDetailState.value?.new_sub_orders.isNullOrEmpty().not()) {
                    OrderRemoteSource.syncFilters()
                }
                OrderRemoteSource.syncOrders()
                OrderRemoteSource.postOrderChanged(_tableDetailState.value?.id)
                _refreshingState.value = LoadState.Completed
            }.onFailure {
                _eventFlow.value = EventModel("cancel_order_fail")
                _refreshingState.value = LoadState.Completed
            }
        }
    }

    /**
     * Keeps the first dish for each spu_id, taking new sub-orders before history ones, because
     * HashSet.add returns false for repeats; spu ids A, B, A yield the first A and B.
     */
    fun getUniqueSpuDishes(): ArrayList<DishItem> {
        val allItems = _tableDetailState.value?.new_sub_orders.orEmpty()
            .plus(_tableDetailState.value?.his_sub_orders.orEmpty())
            .flatMap { it.dishes_item_info?.items.orEmpty() }
        val spuId = HashSet<String?>()
        return ArrayList(allItems.filter { spuId.add(it.spu_id) })
    }

    /**
     * Does nothing when no detail is loaded. Sub-order ids go new first and history second, and a
     * null id is sent as an empty string.
     */
    fun printOrder(
        printSpuIds: List<String>
    ) {
        val detail = _tableDetailState.value ?: return
        val subOrders = detail.new_sub_orders.orEmpty()
            .plus(detail.his_sub_orders.orEmpty())
        val subOrderIds = subOrders.map { it.id ?: "" }
        printSubOrders(
            isPrintSingleSubOrder = false,
            parentOrderId = detail.id ?: "",
            subOrderIdList = subOrderIds,
            printSpuIds = printSpuIds,
            onPrintFail = { isPrinting.value = true },
            onPrintSuccess = { isPrintingOrder.value = true }
        )
    }

    /**
     * Sends empty strings for the id and type when no detail has been loaded.
     */
    fun printCurrentOrderWithType() {
        printOrderWithType(
            orderId = _tableDetailState.value?.id ?: "",
            orderType = _tableDetailState.value?.type ?: "",
            onPrintFail = { isPrinting.value = true },
            onPrintSuccess = { isPrintingOrder.value = true }
        )
    }
}
