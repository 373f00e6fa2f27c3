/*
 * Backs the parent-order detail screen. It loads the local user, shop settings, shop info and the
 * order summary, then drives refund, sale reversal, void, tip adjustment, cancel, urge, dish-price
 * edits and receipt printing through repositories and card-terminal helpers. Compose state and
 * StateFlows carry the results to the UI: pageLoadState covers the initial load, actionLoadState
 * covers each action, and eventFlow and startShiftEvent carry one-shot outcome keys.
 * loadShopSettings must run first, because it fills currentUser, shopItem and orderDetail, and
 * almost every other method reads its shop and order ids from them. A refund runs in order: a
 * select method stores the channel and tip flag, setRefundReason stores the reason, then
 * startThirdPartyPayment or startRefund does the terminal step and handlePaxRefund records the
 * refund on the server.
 */
package com.fensaren.phone_order.parent_order_detail.view_model

import android.app.Activity
import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.viewModelScope
import app.common.SharedConfig
import app.pax.PaxTerminalManager
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.braberix.api.shared.Device
import com.braberix.api.shared.FinancialStatus
import com.braberix.api.shared.TransactionResult
import com.fensaren.data.change_schedule.repository.ChangeScheduleRepository
import com.fensaren.data.checkout.repository.CheckoutRepository
import com.fensaren.data.online_pay.repository.OnlinePayRepository
import com.fensaren.data.order.exception.ShiftIsNotOpenException
import com.fensaren.data.order.model.detail.DishItem
import com.fensaren.data.order.model.detail.PhoneParentOrderDetailModel
import com.fensaren.data.order.model.detail_v2.OrderDetailTipsItemModel
import com.fensaren.data.order.model.ext.isBrabeRix
import com.fensaren.data.order.model.ext.isPaxPay
import com.fensaren.data.order.model.ext.getPayment
import com.fensaren.data.order.repository.updateDishesOpenPrice
import com.fensaren.data.order.repository.CloudPrinterRepository
import com.fensaren.data.order.repository.OrderRepository
import com.fensaren.data.pay.pax_si.exception.PaxException
import com.fensaren.data.pay.pax_si.model.PaxSiPayResponseModel
import com.fensaren.data.printer.repository.PrinterRepository
import com.fensaren.data.shop.model.PayChannel
import com.fensaren.data.shop.model.PhonePayChannelListModel
import com.fensaren.data.shop.model.ShopsItemModel
import com.fensaren.data.shop.model.ShopSettingModel
import com.fensaren.data.shop.repository.ShopRepository
import com.fensaren.data.user.model.User
import com.fensaren.data.user.model.permissionTips
import com.fensaren.data.user.repository.UserRepository
import com.fensaren.talmero.checkout.model.isEzetapPay
import com.fensaren.talmero.checkout.model.isGhlPay
import com.fensaren.talmero.checkout.model.isBrabeRixPay
import com.fensaren.talmero.checkout.model.isPaxPay
import com.fensaren.talmero.checkout.model.getPaymentChannel
import com.fensaren.talmero.model.EventModel
import com.fensaren.talmero.model.LoadState
import com.fensaren.talmero.order.transactionReceipt.ReceiptStore
import com.fensaren.talmero.order.view.OrderSheetType
import com.fensaren.talmero.printer.view_model.PrinterBaseViewModel
import com.fensaren.phone_order.R
import com.fensaren.project_common.cache.CacheStore
import com.fensaren.project_common.net.CommonApiException
import payment.DiscountTypes
import payment.Theme
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import talmero.order.filter.OrderRemoteSource

/**
 * Hands the printer, cloud printer, user, shop, order and online-pay repositories to
 * PrinterBaseViewModel, whose print helpers and isPrinting/isPrintingOrder states the print methods
 * below use.
 */
class ParentOrderDetailViewModel(
    private val orderRepository: OrderRepository,
    private val shopRepository: ShopRepository,
    private val userRepository: UserRepository,
    cloudPrinterRepository: CloudPrinterRepository,
    printerRepository: PrinterRepository,
    private val changeScheduleRepository: ChangeScheduleRepository,
    onlinePayRepository: OnlinePayRepository,
    private val checkoutRepository: CheckoutRepository,
    private val tranReceiptRepository: ReceiptStore,
) : PrinterBaseViewModel(
    printerRepository,
    cloudPrinterRepository,
    userRepository,
    shopRepository,
    orderRepository,
    null,
    onlinePayRepository,
), DefaultLifecycleObserver {

    /**
     * Set to Loading when loadShopSettings starts and ends as Completed only if orderDetail is
     * non-null at the end; otherwise it ends as Error.
     */
    val pageLoadState: MutableState<LoadState> = mutableStateOf(LoadState.NoLoading)
    /**
     * Spinner state for single actions. Each action sets it to Loading at the start and to
     * Completed or Error at the end; loadOrderDetail touches it only when needLoading is true.
     */
    val actionLoadState: MutableState<LoadState> = mutableStateOf(LoadState.NoLoading)
    /**
     * Emitted only when a refund fails with ShiftIsNotOpenException; every other refund failure
     * goes to eventFlow instead.
     */
    val startShiftEvent: MutableStateFlow<EventModel<String>?> = MutableStateFlow(null)
    /**
     * Carries one-shot string keys: "order_refund_failed", "event_order_refund_success",
     * "order_urge_success", "order_cancel_success" and "order_cancel_failed".
     */
    val eventFlow: MutableStateFlow<EventModel<String>?> = MutableStateFlow(null)
    /**
     * Read from local storage in loadShopSettings. Its permissions gate refund and reversal, and
     * its shopId is the fallback shop id in fetchBraberixSharedSecret.
     */
    var currentUser: User? by mutableStateOf(null)
    val refundAmountState = mutableStateOf<ShopSettingModel?>(null)
    /**
     * Replaced only by a successful loadOrderDetail. Reloads, refunds, cancels and price updates
     * all take the order id from here, and send an empty string when it is null.
     */
    val orderDetail: MutableState<PhoneParentOrderDetailModel?> = mutableStateOf(null)
    val refundInProgress = mutableStateOf(false)
    val refundDialogVisible = mutableStateOf(false)
    val reversalDialogVisible = mutableStateOf(false)
    val selectedReason = mutableStateOf("")
    val otherReason = mutableStateOf("")
    /**
     * Refund channels offered to the user. loadShopSettings rebuilds this list based on how the
     * order was paid.
     */
    val payChannels = mutableStateListOf<PhonePayChannelListModel>()
    /**
     * Set to true when the user lacks the "refund" permission in requestRefund or
     * requestSaleReversal.
     */
    var urgeEnabled by mutableStateOf(false)
    var unconfirmedDialogVisible by mutableStateOf(false)
    var reversalEnabled by mutableStateOf(false)
    val selectedDish = mutableStateOf<DishItem?>(null)
    val guestCountRequired = mutableStateOf(false)
    var tipsItem: OrderDetailTipsItemModel? by mutableStateOf(null)
    /**
     * Created on first use. initConnection is called on it before every refund, void and tip
     * adjustment.
     */
    private val paymentHelper: PaxTerminalManager by lazy { PaxTerminalManager() }
    /**
     * Set by requestRefund for a split-checkout order paid through Pax; in that case no refund
     * sheet is opened.
     */
    val splitCheckoutRefund = mutableStateOf(false)
    /**
     * True only when the shop has tips enabled and the user passes permissionTips.
     */
    val tipsShown = mutableStateOf(false)
    var shopItem: ShopsItemModel? = null
    /**
     * Set only through the two select methods. handlePaxRefund dereferences it with !!, so one of
     * those methods must run before any refund path.
     */
    var selectedPayChannel: PhonePayChannelListModel? = null
        private set
    /**
     * When the payment is settled, this flag adds tips_total to the Pax refund amount and is sent
     * as is_refund.
     */
    private var refundTips: Boolean? = null
    /**
     * Recomputed on every successful loadOrderDetail from the dishes of all sub-orders.
     */
    var hasOpenPriceDish = false
        private set
    /**
     * Taken from feature_setting.printer; false when that setting is missing.
     */
    var printerEnabled = false
    var inventoryLinkActivated by mutableStateOf(true)
    /**
     * Null when the inventory link is not activated, so restore_inventory is sent as null.
     * Otherwise it holds the saved user choice, which defaults to false.
     */
    val inventoryRefundState = mutableStateOf<Boolean?>(null)
    var fareV2Enabled = true
    /**
     * Holds transaction results keyed by string. reloadSubOrderMap replaces its contents as a
     * whole.
     */
    val dishesCache: SnapshotStateMap<String, String> = mutableStateMapOf()
    /**
     * Holds the latest swipe-card prompt from the terminal listener; it is cleared when a
     * transaction result arrives.
     */
    val printSpuIdsText: MutableState<String> = mutableStateOf("")

    /**
     * Leaves guestCountRequired unchanged when no cached setting exists. Otherwise it becomes true
     * only if requires_guest_count is exactly true, so null counts as false.
     */
    suspend fun loadGuestCountSetting() {
        shopRepository.loadOperateSettingCache()?.let { setting ->
            guestCountRequired.value = setting.order_setting?.requires_guest_count == true
        }
    }

    /**
     * Does nothing until an order id is known. The map is cleared before putAll, so entries from
     * an earlier load never mix with the new receipts.
     */
    fun reloadSubOrderMap() {
        orderDetail.value?.id?.let {
            viewModelScope.launch(Dispatchers.Default) {
                dishesCache.clear()
                dishesCache.putAll(tranReceiptRepository.loadTransactionReceipts(it))
            }
        }
    }

    fun selectDish(dish: DishItem) {
        selectedDish.value = dish
    }

    /**
     * Loads everything in sequence: settings, user, shop detail, then the secret, order and shop
     * info in parallel, then the channel list. observeEvents is started outside the coroutine,
     * right after launch.
     */
    fun loadShopSettings(parentOrderId: String) {
        viewModelScope.launch {
            pageLoadState.value = LoadState.Loading
            // Reads the same cached operate setting that is read again just below.
            loadGuestCountSetting()
            currentUser = userRepository.getUserInfoFromLocal()?.user
            shopRepository.loadOperateSettingCache()?.let { setting ->
                printerEnabled = setting.feature_setting?.printer ?: false
                // Only the exact string "activated" counts; any other value, including null, turns
                // inventory restore off.
                inventoryLinkActivated = setting.inventory_link_status == "activated"
                fareV2Enabled = setting.feature_setting?.fare_v2 == true
                if (!inventoryLinkActivated) {
                    inventoryRefundState.value = null
                } else {
                    inventoryRefundState.value = CacheStore.getBoolean(
                        Utils.getApp(),
                        "preference_key_select_refund_inventory",
                        false
                    )
                }
            }
            // Without a local user the order is never requested, so a first visit ends with
            // pageLoadState set to Error.
            currentUser?.let { user ->
                val shopResult = shopRepository.getShopDetailModel(user.shopId, user.supplierId)
                // shopItem must be set before loadOrderDetail runs below, because the order
                // request sends shopItem.shop_id.
                if (shopResult.isSuccess) {
                    shopItem = shopResult.getOrNull()
                }
                // The shop's service method decides whether unconfirmed sub-orders block checkout.
                shopRepository.fetchShopConfig(shopItem?.shop_id ?: user.shopId).onSuccess { refundAmountState.value = it }

                // The three requests run concurrently. The secret's value is not used here;
                // awaiting it only ensures fetchBraberixSharedSecret has finished and cached any
                // remote secret.
                val shopSettingDeferred = async { fetchBraberixSharedSecret() }
                val orderDeferred = async { loadOrderDetail(parentOrderId) }
                val shopIdDeferred = async { shopRepository.fetchShopInfo(user.shopId) }

                shopSettingDeferred.await()
                val orderResult = orderDeferred.await()
                val shopIdResult = shopIdDeferred.await()
                // Channels are rebuilt only when both the shop info and the order load succeed;
                // otherwise payChannels keeps its previous contents.
                shopIdResult.getOrNull()?.let { shopIdModel ->
                    tipsShown.value = shopIdModel.tips?.enable == true && user.permissionTips()
                    orderResult.getOrNull()?.let { order ->
                        val channelList = shopIdModel.pay_channel_list?.map { it.toPhonePayChannel() }
                        when {
                            // Orders paid through Pax may only be refunded through Pax channels. A
                            // null channel list leaves payChannels unchanged.
                            order.isPaxPay() -> {
                                channelList?.filter { it.isPaxPay() }
                                    ?.let { filteredList ->
                                        payChannels.clear()
                                        payChannels.addAll(filteredList)
                                    }
                            }

                            // Braberix orders get a single channel built here, with payment_type
                            // "braberix", instead of one taken from the shop's list.
                            order.isBrabeRix() -> {
                                payChannels.clear()
                                payChannels.add(
                                    PhonePayChannelListModel(
                                        name = "Credit/Debit card (Braberix)",
                                        enum = "braberix",
                                        is_open = true
                                    )
                                )
                            }

                            else -> {
                                // All other orders get the open channels, minus those matching
                                // isGhlPay or isEzetapPay.
                                channelList?.filter {
                                    it.is_open && it.isGhlPay().not() && it.isEzetapPay().not()
                                }?.let { filteredList ->
                                    payChannels.clear()
                                    payChannels.addAll(filteredList)
                                }
                            }
                        }
                    }
                }
            }

            // Success is judged by orderDetail, so an order loaded earlier still gives Completed
            // even if this load failed.
            if (orderDetail.value != null) {
                pageLoadState.value = LoadState.Completed
            } else {
                pageLoadState.value = LoadState.Error
            }
        }
        // Each call to loadShopSettings starts one more event collector, and each collector
        // reloads the order on every event.
        observeEvents()
    }

    /**
     * Flattens the dishes of all sub-orders and keeps the first dish per spu_id. For example,
     * sub-orders holding spu ids [A, B] and [B, C] give A, B, C. No order or no sub-orders gives
     * an empty list.
     */
    fun getSubOrderDishes() : ArrayList<DishItem>{
        val values = orderDetail.value?.sub_order_list ?: return arrayListOf()
        val result = values.flatMap { sub_order ->
            sub_order.dishes_item_info?.items ?: emptyList()
        }
        return ArrayList(result.distinctBy { it.spu_id })
    }

    /**
     * Prints the loaded order with printOrderWithType, setting isPrinting before printing and
     * isPrintingOrder after. Does nothing when no order is loaded.
     */
    fun showRefundConfirm() {
        orderDetail.value?.let {
            orderDetail.value?.run {
                printOrderWithType(
                    orderId = id ?: "",
                    orderType = it.type ?: "",
                    onPrintFail = {
                        isPrinting.value = true
                    },
                    onPrintSuccess = {
                        isPrintingOrder.value = true
                    }
                )
            }
        }
    }

    /**
     * The request sends shopItem.shop_id, or an empty string if the shop is not known yet. On
     * failure orderDetail and hasOpenPriceDish keep their previous values, and the Result is
     * returned so callers can check it.
     */
    suspend fun loadOrderDetail(
        orderId: String?,
        needLoading: Boolean = false
    ): Result<PhoneParentOrderDetailModel> {
        if (needLoading) {
            actionLoadState.value = LoadState.Loading
        }
        val result = orderRepository.getOrderSummary(
            shopItem?.shop_id ?: "",
            orderId ?: ""
        )
        if (result.isSuccess) {
            orderDetail.value = result.getOrNull()
            val dishesInfo = orderDetail.value?.sub_order_list
            // True if any sub-order has a dish with status "normal" and is_open_price true. For
            // example, a single open-price dish with status "refunded" leaves this false.
            hasOpenPriceDish = dishesInfo?.any { subOrderList ->
                subOrderList.dishes_item_info?.items?.any {
                    it.status == "normal" && it.is_open_price == true
                } == true
            } == true
            if (needLoading) {
                actionLoadState.value = LoadState.Completed
            }
        } else if (needLoading) {
            actionLoadState.value = LoadState.Error
        }
        return result
    }

    /**
     * Prints the checkout receipt of the loaded order through printCheckoutReceipt, with the same
     * isPrinting/isPrintingOrder hooks as the other print calls.
     */
    fun refundWithBraberix() {
        orderDetail.value?.let {
            orderDetail.value?.run {
                printCheckoutReceipt(
                    orderId = id ?: "",
                    onPrintFail = {
                        isPrinting.value = true
                    },
                    onPrintSuccess = {
                        isPrintingOrder.value = true
                    }
                )
            }
        }
    }

    /**
     * Prints non-kitchen receipts for every sub-order of the current order, limited to the given
     * spu ids. A sub-order id that is null becomes an empty string.
     */
    fun printSubOrderDishes(printSpuIds: List<String>) {
        orderDetail.value?.run {
            printSubOrders(
                isPrintSingleSubOrder = false,
                parentOrderId = id ?: "",
                subOrderIdList = sub_order_list?.map { it.id ?: "" } ?: emptyList(),
                printSpuIds = printSpuIds,
                onPrintFail = {
                    isPrinting.value = true
                },
                onPrintSuccess = {
                    isPrintingOrder.value = true
                },
            )
        }
    }

    /**
     * Cash tips are adjusted only on the server through orderTipsUpdate with tipMoney. Card tips
     * are adjusted on the terminal first and recorded on the server only if that succeeds. The
     * order is reloaded at the end either way.
     */
    fun changeTips(
        context:Context,
        paymentMethod: String,
        tips: OrderDetailTipsItemModel,
        tipMoney: Long
    ) {
        viewModelScope.launch {
            actionLoadState.value = LoadState.Loading
            val checkoutId = tips.checkout_record_id ?: ""
            if (paymentMethod == "cash") {
                val shopId = userRepository.getUserInfoFromLocal()?.user?.shopId ?: ""
                checkoutRepository.orderTipsUpdate(
                    checkoutRecordId = checkoutId,
                    adjustAmount = tipMoney,
                    shopId = shopId,
                    paymentMethod = paymentMethod,
                ).onSuccess {
                    actionLoadState.value = LoadState.Completed
                    ToastUtils.showShort(R.string.tips_modified_successfully)
                }.onFailure {
                    when (it) {
                        is CommonApiException -> {
                            ToastUtils.showShort(
                                it.msg ?: StringUtils.getString(R.string.common_fail)
                            )
                        }

                        else -> ToastUtils.showShort(R.string.common_fail)
                    }
                    actionLoadState.value = LoadState.Completed
                }
            } else {
                val paymentInfoList = orderDetail.value?.third_party_payment_info_list
                // A single third-party payment is used as is. With several payments, the one whose
                // pay_at equals the tip's checkout_at is chosen; if none matches, an empty id is
                // sent.
                val paymentId = if (paymentInfoList != null && paymentInfoList.size == 1) {
                    paymentInfoList.firstOrNull()?.payment_id
                } else {
                    // Match the payment made at the time this tip was checked out
                    paymentInfoList?.firstOrNull { p -> tips.checkout_at == p.pay_at }?.payment_id
                }
                // If the terminal rejects the tip adjustment, orderTipsUpdate is skipped
                // entirely and the server is not changed.
                requestPaymentForTips(
                    context = context,
                    requestGlobalUid = paymentId ?: "",
                    requestTipAmount = tipMoney.toString()
                ).onSuccess {
                    val shopId = userRepository.getUserInfoFromLocal()?.user?.shopId ?: ""
                    checkoutRepository.orderTipsUpdate(
                        checkoutRecordId = checkoutId,
                        adjustAmount = tipMoney,
                        shopId = shopId,
                        paymentMethod = paymentMethod,
                    ).onSuccess {
                        actionLoadState.value = LoadState.Completed
                        ToastUtils.showShort(R.string.tips_modified_successfully)
                    }.onFailure { error ->
                        when (error) {
                            is CommonApiException -> {
                                ToastUtils.showShort(
                                    error.msg
                                        ?: StringUtils.getString(R.string.common_fail)
                                )
                            }

                            else -> ToastUtils.showShort(R.string.common_fail)
                        }
                        actionLoadState.value = LoadState.Completed
                    }
                }.onFailure {
                    actionLoadState.value = LoadState.Completed
                    when (it) {
                        is PaxException -> {
                            ToastUtils.showShort(
                                it.msg ?: StringUtils.getString(R.string.common_fail)
                            )
                        }

                        else -> ToastUtils.showShort(R.string.common_fail)
                    }
                }
            }

            // Runs after every branch, success or failure, and without needLoading, so the
            // completed actionLoadState is left alone.
            loadOrderDetail(orderDetail.value?.id)
        }
    }

    /**
     * Throws IllegalStateException when neither the cache nor the shop's channels give a secret;
     * callers catch it and report through handleRefundError. Initialization registers the listener
     * from createTerminalListener and tranReceiptRepository as the receipt store.
     */
    suspend fun initBraberixSdk() {
        val braberixSharedSecret = fetchBraberixSharedSecret()
        if (braberixSharedSecret.length == 0) {
            throw IllegalStateException("Please configure the merchant's SSK.")
        }
        Theme.initialize(
            Utils.getApp(),
            braberixSharedSecret,
            createTerminalListener(),
            receipt = tranReceiptRepository,
        )
    }

    /**
     * The listener passed to Theme.initialize. Its onTransactionResult is where a Braberix refund
     * continues after the terminal finishes.
     */
    fun createTerminalListener(): DiscountTypes {
        return object : DiscountTypes {

            override fun onSwipeCardTip(swipesCardTip: String, showTip: Boolean?) {
                printSpuIdsText.value = swipesCardTip
            }

            override fun onStatusChanged(status: String) {
                // Uses Dispatchers.Main so the toast runs on the main thread, whichever thread
                // delivers the status.
                viewModelScope.launch(Dispatchers.Main) {
                    ToastUtils.showShort(status)
                }
            }

            override fun onTransactionResult(result: TransactionResult, device: Device) {
                printSpuIdsText.value = ""
                viewModelScope.launch {
                    // Only an AUTHORISED result records the refund on the server, with no card
                    // details. Any other status stops the spinner and emits "order_refund_failed".
                    if (result.finStatus == FinancialStatus.AUTHORISED) {
                        handlePaxRefund()
                    } else {
                        actionLoadState.value = LoadState.Completed
                        eventFlow.value = EventModel("order_refund_failed")
                    }
                }
            }
        }
    }

    /**
     * Pax channels refund or void on the terminal and then record the refund. Braberix channels
     * start the SDK and wait for its listener. Any other channel records the refund directly.
     */
    fun startThirdPartyPayment(activity: Activity) {
        viewModelScope.launch {
            actionLoadState.value = LoadState.Loading
            if (selectedPayChannel.isPaxPay()) {
                paymentHelper.initConnection(
                    SharedConfig.storedValue,
                    SharedConfig.appCode
                )
                val globalUid =
                    orderDetail.value?.third_party_payment_info_list?.firstOrNull()
                // A settled payment is refunded by amount; an unsettled one is voided by the first
                // payment's id.
                if (orderDetail.value.getPayment()?.is_settled == true) {
                    // For example, receivable_total 1000 and tips_total 150 give "1150" when
                    // refundTips is true and "1000" otherwise. A missing amount counts as 0.
                    val fareTotal =
                        if (refundTips == true) {
                            (orderDetail.value?.fare?.receivable_total ?: 0L) + (orderDetail.value?.tips?.tips_total ?: 0L)
                        } else {
                            (orderDetail.value?.fare?.receivable_total ?: 0L)
                        }
                    val result = paymentHelper.refund(activity, fareTotal.toString())
                    if (result.isSuccess) {
                        // The card number and type from the terminal response are passed on to the
                        // server refund.
                        handlePaxRefund(result.getOrNull())
                    }
                    result.exceptionOrNull()?.let { error ->
                        handleRefundError(error)
                    }
                } else {
                    val result = paymentHelper.voidTransaction(
                        activity,
                        uid = globalUid?.payment_id ?: ""
                    )
                    if (result.isSuccess) {
                        handlePaxRefund(result.getOrNull())
                    }
                    result.exceptionOrNull()?.let { error ->
                        handleRefundError(error)
                    }
                }
            } else if (selectedPayChannel.isBrabeRixPay()) {
                // Initializes the SDK off the main thread. The refund itself continues in
                // onTransactionResult, so actionLoadState stays Loading until that callback runs
                // or initialization fails.
                withContext(Dispatchers.Default) {
                    runCatching { initBraberixSdk() }.onFailure { handleRefundError(it) }
                }
            } else {
                // Channels that need no terminal go straight to the server refund.
                handlePaxRefund()
            }
        }
    }

    /**
     * Ends the action spinner. A ShiftIsNotOpenException emits startShiftEvent and returns early,
     * so the generic failure event is not sent.
     */
    fun handleRefundError(throwable: Throwable) {
        actionLoadState.value = LoadState.Completed
        if (throwable is ShiftIsNotOpenException) {
            viewModelScope.launch { startShiftEvent.value = EventModel("order_start_shift") }
            return
        }
        eventFlow.value = EventModel("order_refund_failed")
    }

    /**
     * Records the refund on the server. is_refund is refundTips (which may be null) when the
     * payment is settled, and true otherwise. payment_platform is the channel's enum when is_enum
     * is true, and its paymentChannel otherwise.
     */
    suspend fun handlePaxRefund(paxSiPayResponseModel: PaxSiPayResponseModel? = null) {
        actionLoadState.value = LoadState.Loading
        val result = orderRepository.refundOrder(
            shopId = shopItem?.shop_id ?: "",
            orderId = orderDetail.value?.id ?: "",
            refundReason = selectedReason.value,
            deviceType = "mobile",
            isReturnInventory = inventoryRefundState.value,
            isRefundTips = if (orderDetail.value.getPayment()?.is_settled == true) refundTips else true,
            refundReasonOther = otherReason.value,
            refundChannel = if (selectedPayChannel?.is_enum == true) {
                selectedPayChannel!!.enum
            } else {
                selectedPayChannel!!.getPaymentChannel()
            },
            paymentNo = paxSiPayResponseModel?.cardNo,
            externalChannel = paxSiPayResponseModel?.cardType,
        )
        // On success the order is reloaded with needLoading before the success event, so the UI
        // sees the refreshed order alongside the event.
        if (result.isSuccess) {
            loadOrderDetail(orderDetail.value?.id, needLoading = true)
            eventFlow.value = EventModel("event_order_refund_success")
        }
        result.exceptionOrNull()?.let {
            handleRefundError(it)
        }
        // Always ends as Completed, overwriting whatever state the reload or the error handling
        // set.
        actionLoadState.value = LoadState.Completed
    }

    /**
     * Same as the non-Pax branches of startThirdPartyPayment: Braberix channels go through the
     * SDK, and every other channel, Pax included, goes straight to the server refund with no
     * terminal step.
     */
    fun startRefund(activity: Activity) {
        viewModelScope.launch {
            actionLoadState.value = LoadState.Loading
            if (selectedPayChannel.isBrabeRixPay()) {
                withContext(Dispatchers.Default) {
                    runCatching { initBraberixSdk() }.onFailure { handleRefundError(it) }
                }
            } else {
                handlePaxRefund()
            }
        }
    }

    /**
     * On success it emits "order_urge_success" and triggers a refresh; observeEvents collectors
     * then reload the order. On failure it sets Error without emitting any event.
     */
    fun urgeOrder() {
        viewModelScope.launch {
            actionLoadState.value = LoadState.Loading
            val result =
                orderRepository.finishOrder(
                    shopItem?.shop_id ?: "",
                    orderDetail.value?.id ?: ""
                )
            if (result.isSuccess) {
                eventFlow.value = EventModel("order_urge_success")
                OrderRemoteSource.syncOrders()
                actionLoadState.value = LoadState.Completed
            }
            if (result.isFailure) {
                actionLoadState.value = LoadState.Error
            }
        }
    }

    /**
     * Every OrderRemoteSource event reloads the current order without a spinner. The collection
     * lasts until viewModelScope is cancelled.
     */
    fun observeEvents() {
        viewModelScope.launch {
            OrderRemoteSource.orderEvents().collect {
                loadOrderDetail(orderDetail.value?.id)
            }
        }
    }

    /**
     * Reloads the order with needLoading, so actionLoadState shows the spinner during the request.
     */
    fun reloadOrderDetail() {
        viewModelScope.launch {
            loadOrderDetail(orderDetail.value?.id, needLoading = true)
        }
    }

    // Returns the cached shared secret, otherwise the first one configured among the shop's pay channels
    suspend fun fetchBraberixSharedSecret(): String {
        // Looks in the local cache first. Only a null or blank cached value leads to a network
        // lookup.
        val cached = shopRepository.getBraberixSettingFromLocal()
        if (!cached.isNullOrBlank()) {
            return cached
        }

        // Prefers the loaded shop's id, then the user's. With no id at all it returns an empty
        // string without any request.
        val shopId = shopItem?.shop_id ?: currentUser?.shopId ?: ""
        if (shopId.isBlank()) return ""

        val shopData = shopRepository.fetchShopInfo(shopId).getOrNull()
        // Takes the first pay channel whose secret is not blank and trims it; a failed request or
        // no such channel gives an empty string.
        val remoteSecret = shopData?.pay_channel_list
            ?.firstOrNull { !it.braberixSharedSecret.isNullOrBlank() }
            ?.braberixSharedSecret
            ?.trim()
            .orEmpty()

        // Only a non-empty secret is saved, so a shop without one is looked up again on every
        // call.
        if (remoteSecret.isNotEmpty()) {
            shopRepository.saveBraberixPaymentSetting(remoteSecret)
        }
        return remoteSecret
    }

    /**
     * Opens the refund dialog and stores the channel and tip flag that startThirdPartyPayment and
     * handlePaxRefund read later.
     */
    fun selectRefundPaymentMethod(refundPaymentMethod: PhonePayChannelListModel, isRefundTips: Boolean) {
        refundDialogVisible.value = true
        selectedPayChannel = refundPaymentMethod
        refundTips = isRefundTips
    }

    /**
     * These values are sent as reason and reason_explanation by handlePaxRefund.
     */
    fun setRefundReason(selectedReason: String, otherReason: String) {
        this.selectedReason.value = selectedReason
        this.otherReason.value = otherReason
    }

    /**
     * Stores the same state as selectRefundPaymentMethod but opens the reversal dialog; both
     * methods overwrite selectedPayChannel and refundTips.
     */
    fun selectReversalPaymentMethod(reversalPaymentMethod: PhonePayChannelListModel, isRefundTips: Boolean) {
        reversalDialogVisible.value = true
        selectedPayChannel = reversalPaymentMethod
        refundTips = isRefundTips
    }

    /**
     * Updates the state at once and saves the choice under the key loadShopSettings reads, so the
     * next load starts from it.
     */
    fun saveRefundInventoryPreference(enabled: Boolean) {
        viewModelScope.launch {
            inventoryRefundState.value = enabled
            CacheStore.putBoolean(
                Utils.getApp(),
                "preference_key_select_refund_inventory",
                enabled
            )
        }
    }

    /**
     * The callback receives the sheet to open, or null. Users with the "refund" permission get
     * Refund, unless the order is a split checkout paid through Pax, which sets
     * splitCheckoutRefund instead. Users without it get urgeEnabled set and null.
     */
    fun requestRefund(callback: (OrderSheetType?) -> Unit) {
        when {
            currentUser?.permissions?.contains("refund") == true -> {
                if (orderDetail.value?.flag?.is_split_checkout == true && orderDetail.value.isPaxPay()) {
                    splitCheckoutRefund.value = true
                    callback(null)
                    return
                }
                callback(OrderSheetType.Refund)
            }

            else -> {
                urgeEnabled = true
                callback(null)
            }
        }
    }

    /**
     * Same permission check as requestRefund, without the split-checkout exception.
     */
    fun requestSaleReversal(callback: (OrderSheetType?) -> Unit) {
        when {
            currentUser?.permissions?.contains("refund") == true -> {
                callback(OrderSheetType.SaleReversal)
            }

            else -> {
                urgeEnabled = true
                callback(null)
            }
        }
    }

    /**
     * Sends the parent order's id as the order id. On success it reloads the order and ends as
     * Completed; on failure, of the update or of the reload, it ends as Error.
     */
    fun updateDishPrice(dishId: String, quantity: Long?, price: Double?) {
        viewModelScope.launch {
            actionLoadState.value = LoadState.Loading
            val result = orderRepository.updateDishesOpenPrice(
                dishId = dishId,
                openPrice = quantity,
                weight = price,
                orderId = orderDetail.value?.id ?: "",
                shopId = shopItem?.shop_id ?: ""
            )

            if (result.code == 0) {
                loadOrderDetail(orderId = orderDetail.value?.id, needLoading = true)
                if (actionLoadState.value != LoadState.Error) actionLoadState.value = LoadState.Completed
            }
            if (result.code != 0) {
                actionLoadState.value = LoadState.Error
            }
        }
    }

    /**
     * Opens the terminal connection with the stored SharedConfig values on every call, then asks
     * the terminal to adjust the tip on the given payment id by the amount string.
     */
    private suspend fun requestPaymentForTips(
        context: Context,
        requestGlobalUid: String,
        requestTipAmount: String
    ): Result<PaxSiPayResponseModel?> {
        paymentHelper.initConnection(
            SharedConfig.storedValue,
            SharedConfig.appCode
        )
        return paymentHelper.adjustTips(context, requestGlobalUid, requestTipAmount)
    }

    /**
     * On success it triggers a refresh and emits "order_cancel_success". On failure it emits
     * "order_cancel_failed" and sets Error.
     */
    fun cancelOrder(reasonType: String, reasonMessage: String) {
        viewModelScope.launch {
            actionLoadState.value = LoadState.Loading
            val result = orderRepository.cancelOrder(
                shopId = shopItem?.shop_id ?: "",
                orderId = orderDetail.value?.id ?: "",
                reason = reasonType,
                remark = reasonMessage,
            )
            if (result.isSuccess) {
                OrderRemoteSource.syncOrders()
                eventFlow.value = EventModel("order_cancel_success")
                actionLoadState.value = LoadState.Completed
            } else {
                eventFlow.value = EventModel("order_cancel_failed")
                actionLoadState.value = LoadState.Error
            }
        }
    }
}

private fun PayChannel.toPhonePayChannel() = PhonePayChannelListModel(
    is_enum = is_enum == true,
    is_open = is_open == true,
    name = name ?: "",
    enum = enum,
    method_enum = method_enum,
    braberixSharedSecret = braberixSharedSecret,
)
