/*
 * The checkout screen's state and jobs. fetchOrder loads the order summary and the shop's payment
 * settings; the cashier keys in an amount per pay channel (addSplitPayment), confirms, and
 * confirmCheckout creates a pre-checkout for the order and submits each channel's amount through
 * the checkout repository. Card sales on a Braberix terminal go through preCheckoutSale and
 * handleSaleResult: preCheckoutSale starts the terminal session, loads the pre-checkout and requests
 * the sale for its amount and record id; handleSaleResult receives the terminal outcome and takes
 * one of three paths: show a failure, reverse a partial approval, or record an approved sale. An
 * approved sale with a tip is recorded at its base amount, and the tip is then entered for the
 * order's checkout record. The UI is driven through shared state values such as
 * errorMessageState, noticeMessageState and isLoadingState.
 */
package com.fensaren.zenritra.checkout.view_model

import android.app.Activity
import android.content.Context
import app.jalvario.pay.JalvaRioPayLauncher
import com.fensaren.data.pay.pax_si.exception.PaxException
import com.fensaren.data.pay.jalvario.model.JalvaRioResultModel
import com.fensaren.talmero.checkout.model.getPaymentChannel
import com.fensaren.talmero.checkout.model.isBrabeRixPay
import com.fensaren.talmero.checkout.model.isDeepLinkingPay
import com.fensaren.talmero.checkout.model.isGhlPay
import com.fensaren.talmero.checkout.model.isPaxStorePay
import com.fensaren.talmero.checkout.model.isRMPay
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.Utils
import com.braberix.api.shared.Currency
import com.braberix.api.shared.TransactionResult
import com.fensaren.data.cash_box.repository.CashBoxRepository
import com.fensaren.data.checkout.fee.model.FareModel
import com.fensaren.data.checkout.model.CheckoutOfflinePayResultModel
import com.fensaren.data.checkout.model.CheckoutSplitPaymentInfoModel
import com.fensaren.data.checkout.model.DiscountInfoModel
import com.fensaren.data.checkout.repository.CheckoutRepository
import com.fensaren.data.checkout.repository.orderTipsEnterWithTransaction
import com.fensaren.data.online_pay.model.PreCheckoutModel
import com.fensaren.data.online_pay.repository.OnlinePayRepository
import com.fensaren.data.order.exception.PaymentFailedException
import com.fensaren.data.order.model.detail.PhoneParentOrderDetailModel
import com.fensaren.data.order.repository.CloudPrinterRepository
import com.fensaren.data.order.repository.OrderRepository
import com.fensaren.data.printer.repository.PrinterRepository
import com.fensaren.data.shop.model.PhonePayChannelListModel
import com.fensaren.data.shop.model.PaymentSetting
import com.fensaren.data.shop.model.RoundingSetting
import com.fensaren.data.shop.model.ShopModelItem
import com.fensaren.data.shop.model.SpecialDiscountSetting
import com.fensaren.data.shop.repository.ShopRepository
import com.fensaren.data.user.model.User
import com.fensaren.data.user.repository.UserRepository
import com.fensaren.project_common.utils.PriceFormatter
import com.fensaren.talmero.model.LoadState
import com.fensaren.talmero.order.transactionReceipt.ReceiptStore
import com.fensaren.talmero.ui.view.hideSheet
import com.fensaren.zenritra.R
import com.fensaren.zenritra.checkout.model.PaymentSuccessDialogTipsModel
import com.fensaren.zenritra.checkout.model.SplitOrderType
import app.common.util.TimezoneDateManager
import com.fensaren.data.checkout.fee.model.CalcDiscountAmountResult
import com.fensaren.data.checkout.model.AdditionalChargeModel
import com.fensaren.data.checkout.model.PayDeviceListItemModel
import com.fensaren.data.order.exception.CloudPrinterEmptyException
import com.fensaren.data.order.exception.CloudPrinterOfflineException
import com.fensaren.zenritra.split_order.model.SplitOrderResultModel
import com.fensaren.data.order.model.detail.DishItem
import com.fensaren.data.order.model.detail.PayRecord
import com.fensaren.data.order.model.detail.isSeatSplitCheckoutBySeat
import com.fensaren.data.order.model.ext.getPayment
import com.fensaren.data.order.model.ext.isFeeV2
import com.fensaren.data.checkout.fee.model.getDiscountName
import com.fensaren.data.checkout.model.CheckoutSplitAdditionalCostModel
import com.fensaren.data.checkout.model.CheckoutSplitDishesModel
import com.fensaren.zenritra.checkout.model.SeatOrderModel
import app.checkout.fee.amountType
import app.checkout.fee.formatServiceFeeNoTax
import checkout.fee.SplitBillCalculator
import checkout.fee.SplitOrderFeeCalculator
import zenritra.split_order.mapper.toCheckoutAdditionalCosts
import zenritra.split_order.mapper.toSplitAdditionalCosts
import zenritra.split_order.mapper.toCheckoutSplitDishes
import zenritra.split_order.mapper.toSplitDishes
import app.payment.specialDiscountTotal
import com.blankj.utilcode.util.GsonUtils
import com.fensaren.zenritra.temporary_price.model.AdditionalCharges
import app.router.navigation.RouteNavigator
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import app.common.util.AmountRounding
import com.fensaren.data.shop.model.SpecialDiscountSettingModel
import navigation.checkout.CheckoutRouter
import util.bool.orFalse
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import netlog.NetLogger
import payment.Theme
import payment.isApprovedStatus
import payment.isFailedStatus
import payment.isPartialStatus
import javax.inject.Inject

@OptIn(ExperimentalMaterialApi::class)
@HiltViewModel
class CheckoutViewModel @Inject constructor(
    private val printerRepository: PrinterRepository,
    private val cloudPrinterRepository: CloudPrinterRepository,
    private val userRepository: UserRepository,
    val shopRepository: ShopRepository,
    val orderRepository: OrderRepository,
    val checkoutRepository: CheckoutRepository,
    private val onlinePayRepository: OnlinePayRepository,
    private val cashBoxRepository: CashBoxRepository,
) : ViewModel() {
    /** Keeps the card terminal's customer receipts per order and transaction. */
    val receiptStore = ReceiptStore(Utils.getApp())

    /** The order being checked out, its load state (orderLoadState) and the busy scrim (loadState). */
    var orderId = ""
    var orderDetail: PhoneParentOrderDetailModel? = null
    val orderLoadState = mutableStateOf(LoadState.Loading)
    val loadState = mutableStateOf(LoadState.NoLoading)
    var currentUser: User? = null
    var selectedShop: ShopModelItem? = null

    /** Pay channels the phone offers (open ones of the shop's payment setting) and the chosen one. */
    val phonePayChannels = mutableStateListOf<PhonePayChannelListModel>()
    val payChannels = mutableStateOf<PhonePayChannelListModel?>(null)
    private var shopPaymentSetting: PaymentSetting? = null
    private var roundingSetting: RoundingSetting? = null
    private var specialDiscounts: List<SpecialDiscountSetting> = emptyList()

    /** Tip options of the card terminal: preset percentages and whether the amount may be keyed in. */
    val amountList = mutableStateListOf<String>()
    val swipeTipsState = mutableStateOf(false)

    /** Keypad text of the amount being received, and the amounts received per pay channel. */
    val selectedChannel = mutableStateOf("")
    val splitPaymentInfos = mutableStateMapOf<String, CheckoutSplitPaymentInfoModel>()

    /** The confirm dialog, the change to give back, and the split the order is paid by. */
    val paymentSubmitting = mutableStateOf(false)
    val totalAmount = mutableStateOf(0L)
    val splitOrderTypeState = mutableStateOf(SplitOrderType.none)

    /** Terminal state: the tip prompt, the progress flag, the status line and error texts. */
    val cardTipState = mutableStateOf("")
    val paymentProgressState = mutableStateOf(false)
    val statusText = mutableStateOf("")
    val errorMessageState = mutableStateOf("")
    val noticeMessageState = mutableStateOf("")
    val memoState = mutableStateOf("")
    val isLoadingState = mutableStateOf(false)
    val firstState = mutableStateOf(false)
    val secondState = mutableStateOf(false)

    /** The payment-success dialog (shown while loading is true) and the checkout-failed toast. */
    val loading = mutableStateOf(false)
    var paymentSuccessTips: PaymentSuccessDialogTipsModel? = null
    val loadingFlagState = mutableStateOf(false)

    var bottomSheetState: ModalBottomSheetState? = null
    var preCheckoutModel: PreCheckoutModel? = null
    private var transactionId = ""
    val transactionCallback = TransactionCallback(this)

    /** Loads the order and the shop's payment setting; the page shows its content once both are in. */
    fun fetchOrder(orderId: String) {
        this.orderId = orderId
        viewModelScope.launch {
            orderLoadState.value = LoadState.Loading
            val user = userRepository.getUserInfoFromLocal()?.user
            currentUser = user
            selectedShop = shopRepository.getShopInfoFromLocal()
            val shopId = selectedShop?.shop_id ?: user?.shopId.orEmpty()
            if (user != null) {
                PaymentSettingsCoroutine(this@CheckoutViewModel, user).invoke()
            }
            // A print setting list without a checkout entry makes the lookup throw: no print offered then.
            isCheckoutPrintOpen.value = runCatching { cloudPrinterRepository.isCheckoutPrintOpen(shopId) }.getOrDefault(false)
            tipDialogShown.value = cashBoxRepository.getCashDrawerOperationSetting(shopId).code == 0
            orderRepository.getOrderSummary(shopId, orderId)
                .onSuccess {
                    orderDetail = it
                    // A seat paid since it was chosen is no longer the part to pay.
                    if (seatOrders().any { seat -> seat.isPaid && seat.seatNumber == selectedSeat.value }) {
                        selectedSeat.value = null
                        splitOrderResult = null
                    }
                    updatePayableText()
                    orderLoadState.value = LoadState.Completed
                }.onFailure {
                    orderLoadState.value = LoadState.Error
                }
        }
    }

    fun setShopPaymentSetting(setting: PaymentSetting) {
        shopPaymentSetting = setting
    }

    fun setRoundingSetting(setting: RoundingSetting?) {
        roundingSetting = setting
    }

    fun setSpecialDiscounts(list: List<SpecialDiscountSetting>?) {
        specialDiscounts = list.orEmpty()
    }

    /** The amount still to pay: the order's unpaid total, less its discounts and the rounding. */
    fun calculatePayable(): Long =
        (feeTotal - discountAmount.value - specialDiscountDishes.specialDiscountTotal(isDishesInclusiveTax()) - roundDownPrice.value).coerceAtLeast(0L)

    /** The amount received so far over all pay channels. */
    fun calculatePayAmount(): Long = splitPaymentInfos.values.sumOf { it.amount ?: 0L }

    /** Keypad digits and the decimal point, appended to the amount being received. */
    fun appendInput(key: String) {
        val text = selectedChannel.value + key
        if (key == "." && selectedChannel.value.contains(".")) return
        selectedChannel.value = text
    }

    /** Turns the keyed text into the money format of the shop (e.g. "12.5" -> "12.50"). */
    fun formatAmountText() {
        if (selectedChannel.value.isNotEmpty()) {
            selectedChannel.value = PriceFormatter.formatNumber(PriceFormatter.parseMoney(selectedChannel.value))
        }
    }

    /** Fills the keypad with what is still to pay after the amounts already received. */
    fun updatePayableText() {
        val rest = (calculatePayable() - calculatePayAmount()).coerceAtLeast(0L)
        selectedChannel.value = PriceFormatter.formatNumber(rest)
    }

    /** Any open channel of the list may be chosen. */
    fun enablePayChannel(channel: PhonePayChannelListModel): Boolean = channel.is_open

    /**
     * Records the keyed amount against a pay channel. Once the amounts received cover what is to
     * pay, the confirm dialog opens with the change to give back.
     */
    fun addSplitPayment(payChannel: String?, method: String?) {
        val channel = payChannel ?: return
        val amount = PriceFormatter.parseMoney(selectedChannel.value.ifEmpty { "0" })
        if (amount <= 0L) return
        val before = splitPaymentInfos[channel]?.amount ?: 0L
        splitPaymentInfos[channel] = CheckoutSplitPaymentInfoModel(
            amount = before + amount, pay_channel = channel, enum = payChannels.value?.enum, method_enum = method,
        )
        val change = calculatePayAmount() - calculatePayable()
        if (change >= 0) {
            totalAmount.value = change
            paymentSubmitting.value = true
        } else {
            updatePayableText()
        }
    }

    /** The page's print dialogs: printing in progress, and no printer reachable. */
    val printingFlag = mutableStateOf(false)
    val printerNotConnectedFlag = mutableStateOf(false)

    /** The fee-difference notice of the server; its dialog pays again on confirm. */
    val remarkText = mutableStateOf("")

    /** The cash checkout success dialog, and the terminal's log lines the failed dialog lists. */
    val loadingFlag = mutableStateOf(false)
    val logLines = mutableStateListOf<String>()

    /** The scope of the tips sheet, in which the page starts its settings navigation. */
    var coroutineScope: CoroutineScope? = null

    /** The tip choice dialogs shown before a card terminal takes the payment. */
    var isEcrEnabled by mutableStateOf(false)
    var isDiscountApplied by mutableStateOf(false)
    private var reloadSettings = false

    /** The no-permission notice of the discount entry, and the confirm before splitting a packed order. */
    var tipsEnabled by mutableStateOf(false)
    val checkingState = mutableStateOf(false)
    val packageFeeAmount = mutableStateOf(0L)

    /** The tip taken with the payment; the fee details list it. */
    val tipAmount = mutableStateOf(0L)

    /** Temporary charges of the order, and the part of it a split order pays. */
    val additionalCharges = mutableStateListOf<AdditionalChargeModel>()
    var splitOrderResult by mutableStateOf<SplitOrderResultModel?>(null)

    /**
     * WAN terminal payment: the terminals of the channel, the one in use (payMethodEnum) and the
     * default one (payEnum), the device list dialog (chargeLoading), the wait for the terminal
     * (roundingEnabled), the change of terminal (seatDialogVisible, orderPaid, offlinePayFlag with
     * the chosen device in checkoutNote and its default flags) and the no-terminal notice (paidState).
     */
    val payDeviceList = mutableStateListOf<PayDeviceListItemModel>()
    var payMethodEnum = ""
    var payEnum = ""
    val chargeLoading = mutableStateOf(false)
    val roundingEnabled = mutableStateOf(false)
    val seatDialogVisible = mutableStateOf(false)
    val orderPaid = mutableStateOf(false)
    val offlinePayFlag = mutableStateOf(false)
    val paidState = mutableStateOf(false)
    var checkoutNote = ""
    var isServiceFeeIncluded = false
    var isTaxIncluded = false

    /** The open-cash-drawer entry of the menu shows once the shop's drawer setting is read. */
    val tipDialogShown = mutableStateOf(false)

    /** Sends the discount sheet back to its first state. */
    val refreshSignal = MutableSharedFlow<String>(extraBufferCapacity = 1)
    var discountResult: CalcDiscountAmountResult? = null

    private fun shopId(): String = selectedShop?.shop_id ?: currentUser?.shopId.orEmpty()

    /** The total of the temporary charges, which the split-order screen is opened with. */
    val discountedTotal: Long get() = additionalCharges.sumOf { it.amount }

    fun setAdditionalCharges(charges: AdditionalCharges) {
        additionalCharges.clear()
        additionalCharges.addAll(charges.additionalCharges)
        updatePayableText()
    }

    /** A split order pays only its own part of the order. */
    fun applySplitOrder(result: SplitOrderResultModel) {
        splitOrderResult = result
        specialDiscountDishes = emptyList()
        splitPaymentInfos.clear()
        updatePayableText()
    }

    /** The pre-checkout receipt may be printed once the order is loaded and something is left to pay. */
    fun isEnabled(): Boolean = orderDetail != null && calculatePayable() > 0

    /** Prints the pre-checkout receipt of the order on the shop's cloud printers. */
    fun printPrepaidReceipt() {
        printingFlag.value = true
        viewModelScope.launch {
            cloudPrinterRepository.submitPrintTask(shopId(), orderDetail?.id ?: orderId, listOf("pre_checkout"))
                .onFailure {
                    if (it is CloudPrinterOfflineException || it is CloudPrinterEmptyException) {
                        printerNotConnectedFlag.value = true
                    } else {
                        loadingFlagState.value = true
                    }
                }
            printingFlag.value = false
        }
    }

    /** Opens the shop's cash drawer. */
    fun openCashBox() {
        viewModelScope.launch {
            cashBoxRepository.openCashBox(shopId()).onFailure { loadingFlagState.value = true }
        }
    }

    /** The amount of a preset tip: its percentage of what is to pay. */
    fun presetTipAmount(index: Int): Long {
        val ratio = amountList.getOrNull(index)?.toDoubleOrNull() ?: 0.0
        return (calculatePayable() * ratio / 100).toLong()
    }

    /** Pays on the terminal in use with the tip added. */
    fun payWithTips(activity: Activity, tipsAmount: Long) {
        tipAmount.value = tipsAmount
        isEcrEnabled = false
        printCheckout(activity, payMethodEnum.ifEmpty { payEnum }, false, false)
    }

    /** Remembers that the payment settings are to be read again once the settings page closes. */
    fun setPrinterSetting(reload: Boolean) {
        reloadSettings = reload
    }

    suspend fun openZalbeRaSettingPage() {
        RouteNavigator.openZalbeRaSetting()
    }

    suspend fun openZalbeRaSettingPageEcr() = openZalbeRaSettingPage()

    /**
     * Loads the WAN terminals of the chosen channel and shows their list; with none, the
     * no-terminal notice shows instead.
     */
    fun showGhlWanDeviceListDialog(show: Boolean) {
        if (!show) {
            chargeLoading.value = false
            return
        }
        val channel = payChannels.value ?: return
        viewModelScope.launch {
            payEnum = checkoutRepository.getDefaultPayDevice()
            checkoutRepository.getPayDeviceList(channel.enum.orEmpty(), channel.method_enum.orEmpty(), shopId())
                .onSuccess {
                    payDeviceList.clear()
                    payDeviceList.addAll(it)
                    chargeLoading.value = true
                }.onFailure { paidState.value = true }
        }
    }

    /**
     * Pays what is still due on a WAN terminal: the device is kept as (or removed from) the
     * default, then the terminal is asked to take the payment (on a change of terminal, while the
     * change shows).
     */
    fun printCheckout(activity: Activity, deviceId: String, setDefault: Boolean, clearDefault: Boolean, changeDevice: Boolean = false) {
        viewModelScope.launch { GhlWanPayCheckoutCoroutine(setDefault, this@CheckoutViewModel, deviceId, clearDefault, changeDevice, activity).invoke() }
    }

    /** A change of terminal: the payment goes to the new terminal while "shifting terminal" shows. */
    suspend fun printReceipt(activity: Activity, deviceId: String) {
        orderPaid.value = true
        updateCheckoutStatus(deviceId)
    }

    /** A pre-checkout is made and the WAN terminal [deviceId] is asked to take its amount; the outcome shows. */
    suspend fun updateCheckoutStatus(deviceId: String) {
        payMethodEnum = deviceId
        roundingEnabled.value = !orderPaid.value
        val result = loadPreCheckout().mapCatching { pre ->
            setPreCheckout(pre)
            checkoutRepository.payWithPreCheckout(
                preCheckout = pre, deviceId = deviceId, shopId = shopId(), queueId = "", isDeliveryPay = false,
            ).getOrThrow()
        }
        roundingEnabled.value = false
        orderPaid.value = false
        result.onSuccess { paid ->
            val record = paid as? CheckoutOfflinePayResultModel
            setTipsModel(
                PaymentSuccessDialogTipsModel(
                    amount = preCheckoutModel?.amount ?: calculatePayable(),
                    payMethod = payChannels.value?.name.orEmpty(),
                    payChannel = record?.payment_channel.orEmpty(),
                    terminalInvoiceNumber = record?.terminal_invoice_number.orEmpty(),
                    payTime = TimezoneDateManager.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm"),
                    transactionNumber = record?.payment_id.orEmpty(),
                    isClosed = record?.is_order_closed == true,
                ),
            )
            loading.value = true
        }.onFailure { handleError(it) }
    }

    /** The order discount taken at the checkout, its entry for the pre-checkout, and the rounding taken off. */
    val discountAmount = mutableStateOf(0L)
    private var discountInfo = DiscountInfoModel()
    val roundDownPrice = mutableStateOf(0L)

    /** What the order comes to before the order discount: the unpaid part and the temporary charges. */
    val feeTotal: Long get() = (splitOrderResult?.pay_price ?: orderDetail?.fare?.unpaid_total ?: 0L) + discountedTotal

    /** What the order has had paid before this checkout. */
    fun paidAmount(): Long = orderDetail?.fare?.pay_in_total ?: 0L

    fun isDishesInclusiveTax(): Boolean = shopPaymentSetting?.tax_setting?.is_dishes_inclusive_tax.orFalse()

    fun isTaxDiscounted(): Boolean = shopPaymentSetting?.tax_setting?.is_tax_discounted.orFalse()

    /** The discount of a keyed amount ("amount") or percentage ("percent") of the order, at most the order. */
    fun calcDiscountAmount(type: String, value: String): CalcDiscountAmountResult {
        val total = feeTotal
        return if (type == "percent") {
            val rate = (value.toDoubleOrNull() ?: 0.0).coerceIn(0.0, 100.0) / 100
            val discount = (total * rate).toLong()
            CalcDiscountAmountResult(discount, discount, 0, discountType = type, discountAmount = discount, discountRate = rate)
        } else {
            val discount = PriceFormatter.parseMoney(value.ifEmpty { "0" }).coerceIn(0L, total)
            CalcDiscountAmountResult(discount, discount, 0, discountType = type, discountAmount = discount)
        }
    }

    /** Takes the discount of the sheet off what is to pay and keeps it for the pre-checkout. */
    fun applyDiscount(total: Long, amountText: String, reason: String, percent: Double, result: CalcDiscountAmountResult?) {
        discountResult = result
        val amount = result?.discount ?: PriceFormatter.parseMoney(amountText.ifEmpty { "0" })
        discountAmount.value = amount.coerceIn(0L, total)
        discountInfo = DiscountInfoModel(
            discount = discountAmount.value,
            explain = reason,
            percent = if (percent > 0) percent.toString() else "",
            total = discountAmount.value,
        )
        splitPaymentInfos.clear()
        updatePayableText()
    }

    /** Opens the discount sheet on a fresh entry. */
    fun updateOrderDiscount() {
        refreshSignal.tryEmit("reset")
    }

    /** The dishes being paid with the special discounts the special discount screen gave them. */
    var specialDiscountDishes by mutableStateOf<List<CheckoutSplitDishesModel>>(emptyList())

    /** Opens the special discount screen for the dishes being paid: the split's, or without a split the order's. */
    fun showSpecialDiscounts(activity: Activity) {
        CheckoutRouter.navigateToSpecialDiscount(
            activity,
            splitOrderResult?.split_dishes ?: orderDetail?.toSplitDishes()?.onEach { it.value.isSelected.value = true }
                ?.toCheckoutSplitDishes(false).orEmpty(),
            specialDiscounts.map { SpecialDiscountSettingModel(it.name.orEmpty(), it.type.orEmpty(), it.value.orEmpty()) },
            false,
            isDishesInclusiveTax(),
            isTaxDiscounted(),
        )
    }

    /** The special discount screen's result (its dish_list): their discounts come off what is to pay. */
    fun applySpecialDiscounts(dishList: String?) {
        specialDiscountDishes = GsonUtils.fromJson<List<CheckoutSplitDishesModel>>(dishList, GsonUtils.getListType(CheckoutSplitDishesModel::class.java)).orEmpty()
        splitPaymentInfos.clear()
        updatePayableText()
    }

    /** Rounds what is to pay by the shop's rounding rule, or takes the rounding back. */
    fun onRoundDownClick() {
        if (roundDownPrice.value != 0L) {
            roundDownPrice.value = 0L
        } else {
            val setting = roundingSetting ?: return
            val payable = calculatePayable()
            roundDownPrice.value = payable - AmountRounding.calculateRoundedAmount(setting.rule, setting.unit, "100", payable)
        }
        splitPaymentInfos.clear()
        updatePayableText()
    }

    /** The split type may change only while nothing of the order is paid. */
    fun isSplitTypeMatching(type: SplitOrderType): Boolean =
        splitOrderTypeState.value == type || (orderDetail?.fare?.pay_in_total ?: 0L) == 0L

    fun switchSplitOrderType(type: SplitOrderType) {
        splitOrderTypeState.value = type
        selectedSeat.value = null
        if (type == SplitOrderType.none) splitOrderResult = null
        splitPaymentInfos.clear()
        updatePayableText()
    }

    /** The seat chosen on the seat-split page; the next payment covers its dishes. */
    val selectedSeat = mutableStateOf<String?>(null)

    /** The unpaid normal dishes of the order by seat number, in seat order. */
    fun seatDishes(): Map<String, List<DishItem>> =
        orderDetail?.sub_order_list
            ?.filter { it.status == "CONFIRMED" || it.status == "UNCONFIRMED" }
            ?.flatMap { it.dishes_item_info?.items.orEmpty() }
            ?.filter { it.status == "normal" && !it.seat_number.isNullOrBlank() }
            ?.groupBy { it.seat_number.orEmpty() }
            ?.toSortedMap(compareBy<String>({ it.toIntOrNull() ?: Int.MAX_VALUE }, { it }))
            ?: emptyMap()

    /** What one seat comes to: its dishes with its share of the order's fees (what it paid, once paid). */
    fun seatAmount(seat: String): Long = seatOrders().firstOrNull { it.seatNumber == seat }?.payable ?: 0L

    /** The order is paid seat by seat: a seat split chosen here, or a seat-split checkout already begun. */
    fun isSeatSplitBySeat(): Boolean = splitOrderTypeState.value == SplitOrderType.seat ||
        (splitOrderTypeState.value == SplitOrderType.none && orderDetail.isSeatSplitCheckoutBySeat())

    /**
     * The seats of the order in seat order. A seat with payment records of its number is paid and
     * shows what they paid. An unpaid seat comes to its dishes with the service fee, tax and
     * percentage additional costs the split-order fee calculator works out for them, less its share
     * of the order's discount (by dish total among all seats), plus its share of the unpaid package
     * fee (by dish total among the unpaid seats).
     */
    fun seatOrders(): List<SeatOrderModel> {
        val payment = orderDetail.getPayment()
        val records = payment?.pay_records.orEmpty().filter { !it.seat_number.isNullOrBlank() }.groupBy { it.seat_number.orEmpty() }
        val seats = seatDishes()
        val dishTotal = seats.mapValues { (_, dishes) -> dishes.sumOf { it.fare?.sub_total ?: 0L } }
        val unpaidTotal = dishTotal.filterKeys { it !in records }.values.sum()
        return seats.map { (seat, dishes) ->
            records[seat]?.let { paidSeat(seat, it) } ?: unpaidSeat(
                seat, dishes,
                share(payment?.discount_amount ?: 0L, dishTotal.getValue(seat), dishTotal.values.sum()),
                share(payment?.unpaid_package_fee ?: 0L, dishTotal.getValue(seat), unpaidTotal),
            )
        }
    }

    private fun share(amount: Long, part: Long, whole: Long): Long = if (whole > 0) amount * part / whole else 0L

    private fun unpaidSeat(seat: String, dishes: List<DishItem>, discount: Long, packageFee: Long): SeatOrderModel {
        val feeV2 = orderDetail.isFeeV2()
        val calculator = if (feeV2) SplitBillCalculator() else SplitOrderFeeCalculator()
        calculator.orderDetail = orderDetail
        calculator.splitType = SplitOrderType.seat
        calculator.itemList = dishes.map {
            CheckoutSplitDishesModel(
                sub_order_id = it.sub_order_id, id = it.id, quantity = it.quantity, spu_name = it.spu_name.orEmpty(),
                item_sale_price = it.fare?.item_sale_price ?: 0L, dishesItem = it, isFeeV2 = feeV2,
            )
        }
        calculator.discountApplied = orderDetail.getPayment()?.unpaid_dishes_taxes?.firstOrNull()?.is_discounted ?: false
        // A fixed-amount cost is the order's, not a seat's: only the percentage ones follow the seat's dishes.
        calculator.splitOrders = orderDetail?.toSplitAdditionalCosts()?.toCheckoutAdditionalCosts()
            ?.filter { it.calMethod?.taken_type != "fixed_amount" }?.toMutableList()
        calculator.createdAt = packageFee
        if (discount > 0) {
            // The fee V2 calculator takes minor units, the other one the keyed amount.
            calculator.discountResult = calculator.calcDiscount(
                amountType, if (feeV2) discount.toString() else PriceFormatter.formatNumber(discount), isDishesInclusiveTax(),
            )
        }
        val result = calculator.calcPayable()
        val rate = orderDetail.getPayment()?.unpaid_service_fee?.cal_method?.value?.toDoubleOrNull()
        return SeatOrderModel(
            seatNumber = seat,
            productAmountWithoutTax = calculator.getTotalCost(),
            discountPriceName = calculator.discountResult.getDiscountName(),
            discountPrice = calculator.discountResult?.discount ?: 0L,
            serviceFeeName = rate?.let { formatServiceFeeNoTax(it) } ?: StringUtils.getString(R.string.common_service_fee_no_tax),
            serviceFee = result.service_fee.total,
            unpaidAdditionalCostList = result.extra_fee.map { CheckoutSplitAdditionalCostModel(it.name, it.total, tax = null, showName = it.name) },
            daldeRiaList = emptyList(),
            packageFee = packageFee,
            dishTaxName = result.calcTaxModel?.taxName.orEmpty(),
            dishTax = result.calcTaxModelList?.sumOf { it.taxAmount } ?: result.calcTaxModel?.taxAmount ?: 0L,
            roundDownPrice = 0L,
            payable = result.payable,
            isPaid = false,
        )
    }

    private fun paidSeat(seat: String, records: List<PayRecord>): SeatOrderModel = SeatOrderModel(
        seatNumber = seat,
        productAmountWithoutTax = records.sumOf { it.dishes_total_excl_tax },
        discountPriceName = StringUtils.getString(R.string.pay_order_discount),
        discountPrice = records.sumOf { it.discount_amount ?: 0L },
        serviceFeeName = StringUtils.getString(R.string.common_service_fee_no_tax),
        serviceFee = records.sumOf { it.paid_service_fee?.amount ?: 0L },
        unpaidAdditionalCostList = records.flatMap { it.additional_costs.orEmpty() }
            .map { CheckoutSplitAdditionalCostModel(it.name, it.amount, tax = null, showName = it.name) },
        daldeRiaList = records.flatMap { it.temporary_charge_list.orEmpty() }
            .map { AdditionalChargeModel(it.amount ?: 0L, it.name.orEmpty()) },
        packageFee = records.sumOf { it.paid_package_fee ?: 0L },
        dishTaxName = "",
        dishTax = records.sumOf { r -> (r.paid_dishes_taxes.orEmpty() + r.paid_taxes.orEmpty()).sumOf { it.amount ?: 0L } },
        roundDownPrice = records.sumOf { it.round_down_amount ?: 0L },
        payable = records.sumOf { it.paid_amount ?: 0L },
        isPaid = true,
    )

    /** One equal share of the order, a share for each seat (rounded up), at most what is left to pay. */
    fun aaShareAmount(): Long {
        val unpaid = orderDetail?.fare?.unpaid_total ?: 0L
        val total = unpaid + paidAmount()
        val shares = seatDishes().size.coerceAtLeast(1)
        return ((total + shares - 1) / shares).coerceAtMost(unpaid)
    }

    /** Makes one seat (or, with null, one equal share) the part of the order the next payment covers. */
    fun selectSeat(seat: String?) {
        if (seat != null && seatOrders().any { it.seatNumber == seat && it.isPaid }) return
        selectedSeat.value = seat
        applySplitOrder(SplitOrderResultModel(emptyList(), emptyList(), seat?.let { seatAmount(it) } ?: aaShareAmount(), 0L))
    }

    /** The shift-change warning before a payment, and whether the chosen channel adds a card fee. */
    var isDialogVisible by mutableStateOf(false)

    /**
     * The card surcharge of the chosen channel (its sub-charge rate on what is to pay) is kept as
     * one of the temporary charges; another channel drops it.
     */
    fun applyCreditCardFee() {
        additionalCharges.removeAll { it.subCharge.isNotEmpty() }
        val channel = payChannels.value
        val rate = channel?.sub_charge?.rate?.toDoubleOrNull() ?: 0.0
        if (channel != null && rate > 0) {
            val base = calculatePayable()
            additionalCharges.add(
                AdditionalChargeModel(
                    amount = (base * rate / 100).toLong(), name = channel.sub_charge?.name.orEmpty(),
                    enum = "sub_charge", deleteDisable = true, subCharge = channel.enum.orEmpty(),
                ),
            )
        }
        updatePayableText()
    }

    /** Whether the shop prints a receipt at checkout, which the cash success dialog offers. */
    val isCheckoutPrintOpen = mutableStateOf(false)

    /** Prints the checkout receipt of the order on the shop's cloud printers. */
    fun confirmPayment() {
        printingFlag.value = true
        viewModelScope.launch {
            cloudPrinterRepository.submitPrintTask(shopId(), orderDetail?.id ?: orderId, listOf("checkout"))
                .onFailure {
                    if (it is CloudPrinterOfflineException || it is CloudPrinterEmptyException) printerNotConnectedFlag.value = true
                }
            printingFlag.value = false
        }
    }

    /** Closes the cash success dialog and loads the order again. */
    fun closeCheckout() {
        loadingFlag.value = false
        splitPaymentInfos.clear()
        totalAmount.value = 0L
        fetchOrder(orderId)
    }

    /** Cancel on the confirm dialog: the amounts received are dropped and keyed in again. */
    fun recalculate() {
        paymentSubmitting.value = false
        splitPaymentInfos.clear()
        totalAmount.value = 0L
        updatePayableText()
    }

    /**
     * Pays the order: a pre-checkout is made for it, then each channel's amount (less the change,
     * which comes off the cash) is submitted against the pre-checkout record. The success dialog
     * follows the last accepted payment; a refused one shows the failure dialog with its reason.
     */
    fun confirmCheckout(activity: Activity) {
        paymentSubmitting.value = false
        viewModelScope.launch {
            loadState.value = LoadState.Loading
            val shopId = selectedShop?.shop_id ?: currentUser?.shopId.orEmpty()
            val result = loadPreCheckout().mapCatching { pre ->
                setPreCheckout(pre)
                var change = totalAmount.value
                var last: CheckoutOfflinePayResultModel? = null
                splitPaymentInfos.values.sortedBy { if (it.pay_channel == "cash") 1 else 0 }.forEach { info ->
                    val amount = (info.amount ?: 0L) - if (info.pay_channel == "cash") change.also { change = 0L } else 0L
                    last = checkoutRepository.submitPayment(
                        total_amount = amount,
                        pre_checkout_record_id = pre.preCheckoutRecordId,
                        shopId = shopId,
                        extraParams = mapOf("payment_channel" to info.pay_channel, "method_enum" to info.method_enum),
                        queueId = "",
                        isDeliveryPay = false,
                    ).getOrThrow() as? CheckoutOfflinePayResultModel
                }
                last
            }
            loadState.value = LoadState.Completed
            result.onSuccess { paid ->
                setTipsModel(
                    PaymentSuccessDialogTipsModel(
                        amount = calculatePayAmount() - totalAmount.value,
                        payMethod = splitPaymentInfos.keys.joinToString { key -> phonePayChannels.find { it.getPaymentChannel() == key }?.name.orEmpty() },
                        payChannel = paid?.payment_channel.orEmpty(),
                        terminalInvoiceNumber = paid?.terminal_invoice_number.orEmpty(),
                        payTime = TimezoneDateManager.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm"),
                        transactionNumber = paid?.payment_id.orEmpty(),
                        isClosed = paid?.is_order_closed == true,
                    ),
                )
                loading.value = true
            }.onFailure { handleError(it) }
        }
    }

    /** Closes the success dialog; an open order is loaded again for what is left (the page ends the checkout of a closed one). */
    fun hideOfflinePaySuccessDialog(isClosed: Boolean) {
        loading.value = false
        paymentSuccessTips = null
        splitOrderResult = null
        specialDiscountDishes = emptyList()
        splitPaymentInfos.clear()
        totalAmount.value = 0L
        discountAmount.value = 0L
        discountInfo = DiscountInfoModel()
        discountResult = null
        roundDownPrice.value = 0L
        additionalCharges.clear()
        if (!isClosed) fetchOrder(orderId)
    }

    /** Creates the pre-checkout of the order for what is still to pay. */
    suspend fun loadPreCheckout(): Result<PreCheckoutModel> {
        val shopId = selectedShop?.shop_id ?: currentUser?.shopId.orEmpty()
        return onlinePayRepository.requestCheckout(
            additional_charges_list = additionalCharges.toList(),
            additional_costs_list = emptyList(),
            discount_info = discountInfo,
            dishes_item_list = specialDiscountDishes.ifEmpty { splitOrderResult?.split_dishes.orEmpty() },
            fare = FareModel(null),
            order_id = orderDetail?.id ?: orderId,
            platform = "phone",
            shopId = shopId,
            checkoutMethod = when {
                isSeatSplitBySeat() -> "split_by_seats"
                splitOrderTypeState.value == SplitOrderType.AA -> "split_by_aa"
                else -> "normal"
            },
            aaNum = if (splitOrderTypeState.value == SplitOrderType.AA) seatDishes().size else 0,
            seatNumber = if (isSeatSplitBySeat()) selectedSeat.value else null,
        ).map { it as PreCheckoutModel }
    }

    fun setPreCheckout(model: PreCheckoutModel) {
        preCheckoutModel = model
    }

    fun setTipsModel(model: PaymentSuccessDialogTipsModel) {
        paymentSuccessTips = model
    }

    fun setTransactionId(id: String) {
        transactionId = id
    }

    /** A refused payment shows the checkout-failed dialog with its reason, anything else the toast. */
    fun handleError(error: Throwable) {
        loadState.value = LoadState.Completed
        statusText.value = ""
        if (error is PaymentFailedException) {
            memoState.value = error.reason.orEmpty().ifBlank { StringUtils.getString(R.string.ghl_pay_payment_failed) }
        } else {
            loadingFlagState.value = true
        }
    }

    fun reportError(error: Throwable) = handleError(error)

    /** A terminal status that only asks to try again is shown as a notice; false leaves it to the caller. */
    fun handleStatusMessage(message: String): Boolean {
        if (message.contains("try again", ignoreCase = true)) {
            noticeMessageState.value = message
            return true
        }
        return false
    }

    private suspend fun showFailureStatus(result: TransactionResult) = ShowFailureStatusCoroutine(this, result).run()

    private suspend fun showFailedStatus(result: TransactionResult) = ShowFailedStatusCoroutine(this, result).run()

    private suspend fun clearStatus() = ClearStatusCoroutine(this).run()

    /** The pay app's launcher, made by the checkout screen, and the PAX terminal a PAX channel's card sales go to. */
    var jalvaRioLauncher: JalvaRioPayLauncher? = null
    private val paxSiPayManager by lazy(ObjectFactory)

    /**
     * Pays by the chosen channel: a card channel starts its own flow for what is left to pay (the
     * Braberix reader, the channel's WAN terminals, the PAX terminal, the pay app); any other
     * channel takes the keyed amount.
     */
    fun payWithChannel(context: Context) {
        val channel = payChannels.value
        when {
            channel.isBrabeRixPay() -> startPay(channel?.braberixSharedSecret)
            channel.isGhlPay() || channel.isRMPay() -> showGhlWanDeviceListDialog(true)
            channel.isPaxStorePay() -> startPaxPay(context)
            channel.isDeepLinkingPay() -> startJalvaRioPay()
            else -> addSplitPayment(channel?.getPaymentChannel(), channel?.method_enum)
        }
    }

    /** A card sale on the PAX terminal for a new pre-checkout; an approved sale is handed to the terminal result's handling. */
    private fun startPaxPay(context: Context) {
        statusText.value = StringUtils.getString(R.string.ghl_pay_awaiting_payment)
        viewModelScope.launch {
            loadPreCheckout().mapCatching { pre ->
                setPreCheckout(pre)
                paxSiPayManager.initCommSetting(null, null)
                val sale = paxSiPayManager.doCreditRequestForTransaction(context, "1", pre.preCheckoutRecordId, (pre.amount ?: 0L).toString()).getOrThrow()
                JalvaRioResultModel(authCode = sale.authCode, cardType = sale.cardType, last4Digits = sale.cardNo, rrn = sale.hostReferenceNumber,
                    totalAmount = PriceFormatter.formatNumber(pre.amount ?: 0L), transactionId = sale.globalUid, transactionMode = sale.entryMethod)
            }.onSuccess { JalvarioResultCoroutine(true, this@CheckoutViewModel, it).invoke() }
                .onFailure { statusText.value = ""; memoState.value = (it as? PaxException)?.msg ?: StringUtils.getString(R.string.ghl_pay_payment_failed) }
        }
    }

    /** Asks the pay app to take what is left to pay for a new pre-checkout; its result comes back through the launcher. */
    private fun startJalvaRioPay() {
        val launcher = jalvaRioLauncher ?: return
        viewModelScope.launch {
            loadPreCheckout().onSuccess { pre ->
                setPreCheckout(pre)
                statusText.value = StringUtils.getString(R.string.ghl_pay_awaiting_payment)
                launcher.startPay(launcher.buildPayUri(PriceFormatter.formatNumber(pre.amount ?: 0L), pre.preCheckoutRecordId))
            }.onFailure { handleError(it) }
        }
    }

    /** Starts a Braberix card sale on the terminal the shop's secret names. */
    fun startPay(ssk: String?) {
        viewModelScope.launch { StartPayCoroutine(ssk, this@CheckoutViewModel).invoke() }
    }



    /**
     * Handles the Braberix transaction result: partial approvals are reversed, approved sales are
     * recorded together with their tips, UI updates run on [Dispatchers.Main].
     */
    internal suspend fun handleSaleResult(checkoutResult: TransactionResult) {
        val finStatus = checkoutResult.finStatus
        // The status checks run in this order: failed first, then partial, then anything not
        // approved. A partial result therefore never reaches the generic failed view.
        if (isFailedStatus(finStatus)) {
            withContext(Dispatchers.Main) { showFailureStatus(checkoutResult) }
            return
        }
        if (isPartialStatus(finStatus)) {
            withContext(Dispatchers.Main) { clearStatus() }
            try {
                // The whole totalAmount is reversed. A reversal that does not start shows its error
                // instead of the unsupported-partial notice, which says the amount was reversed.
                Theme.saleReversal(
                    checkoutResult.totalAmount,
                    Currency.parse(PriceFormatter.currencyCode),
                    checkoutResult.eFTTransactionID,
                )
            } catch (e: Exception) {
                LogUtils.e("brabeRix partial saleReversal failed: " + e.message)
                errorMessageState.value = e.message ?: StringUtils.getString(R.string.ghl_pay_payment_failed)
                return
            }
            noticeMessageState.value = StringUtils.getString(R.string.pay_no_supported_partial)
            return
        }
        if (!isApprovedStatus(finStatus)) {
            withContext(Dispatchers.Main) { showFailedStatus(checkoutResult) }
            return
        }
        val eftTransactionId = checkoutResult.eFTTransactionID
        val rrn = checkoutResult.rrn
        val cardSchemeName = checkoutResult.cardSchemeName
        val maskedCardNumber = checkoutResult.maskedCardNumber
        val timeStamp = checkoutResult.eFTTimestamp.time
        // A negative tip becomes 0, so the base branch below takes the full total.
        val tipAmount = checkoutResult.tipAmount.toLong().coerceAtLeast(0L)
        // Gives the base amount that gets recorded. For example, total 1250 with tip 200 gives
        // 1050, while a tip of 0 leaves the total as it is. A tip larger than the total is held at
        // 0.
        val checkoutAmount =
            if (tipAmount > 0) {
                checkoutResult.totalAmount.subtract(checkoutResult.tipAmount).toLong().coerceAtLeast(0L)
            } else {
                checkoutResult.totalAmount.toLong()
            }
        // A missing shop or pre-checkout gives an empty id rather than null.
        val shopId = selectedShop?.shop_id ?: ""
        val checkoutRecordId = preCheckoutModel?.preCheckoutRecordId ?: ""
        // The device serial number fills both borefield and storeName below.
        val merchantId = checkoutResult.deviceStatus.serialNumber
        val checkoutResultCode = checkoutResult.authorisationCode
        val checkoutStatus = checkoutResult.tenderType.text
        val cardToken = ""
        // When the terminal gives an empty tid, the EFT transaction id is used instead.
        val tid = checkoutResult.tid.ifEmpty { eftTransactionId }
        val checkoutResultData =
            checkoutRepository.recordPayment(
                amount = checkoutAmount,
                currency = PriceFormatter.currencyCode,
                externalPaymentId = eftTransactionId,
                externalPaymentId2 = cardToken,
                externalChannel = cardSchemeName,
                paymentNo = maskedCardNumber,
                paymentForm = checkoutStatus,
                paymentChannel = "braberix",
                paymentId = checkoutRecordId,
                shopId = shopId,
                deviceId = merchantId,
                deviceName = merchantId,
                authCode = checkoutResultCode,
                edcType = "braberix",
                entryMethod = "Card",
                transactionTime = timeStamp,
                terminalId = tid,
                rrn = rrn,
            )
        // A failed recording is handled on the main thread. The success branch only runs when the
        // recording returns a result.
        checkoutResultData
            .onFailure { error ->
                withContext(Dispatchers.Main) {
                    handleError(error)
                }
            }.onSuccess {
                // The dialog shows the full total including the tip, the current device time
                // rather than eFTTimestamp, and the EFT transaction id as its rrn.
                setTipsModel(
                    PaymentSuccessDialogTipsModel(
                        amount = checkoutResult.totalAmount.toLong(),
                        payMethod = "Braberix",
                        payChannel = cardSchemeName,
                        terminalInvoiceNumber = "",
                        payTime = TimezoneDateManager.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm"),
                        transactionNumber = eftTransactionId,
                        isClosed = (it as? Map<*, *>)?.get("is_order_closed") == true,
                    ),
                )
                if (tipAmount > 0) {
                    setTransactionId(eftTransactionId)
                    // The tip is entered for the checkout_record_id of the order's last tip entry, this sale's
                    // record. This happens only when the order summary loads; its failure is not reported here.
                    orderRepository.getOrderSummary(shopId = shopId, orderId = orderDetail?.id ?: "").onSuccess { order ->
                        checkoutRepository.orderTipsEnterWithTransaction(
                            NetLogger.callStackText(),
                            amount = tipAmount,
                            transactionId = order.tips?.tips_list?.lastOrNull()?.checkout_record_id.orEmpty(),
                            shopId = shopId,
                        )
                    }
                }
                // These are reached only after a successful recording.
                errorMessageState.value = ""
                isLoadingState.value = true
            }
    }

    /**
     * Starts the Braberix sale for a newly created pre-checkout; preset tip amounts come from
     * the positive entries of [amountList].
     */
    internal suspend fun preCheckoutSale(payRef: String): Result<PreCheckoutModel> {
        val processedTipAmountList = mutableListOf<Int>()
        amountList.forEach {
            // Entries are parsed as decimals and truncated. For example, "12.50" gives 12, while
            // "abc", "0" and negative values are dropped.
            val price = it.toDoubleOrNull()?.toInt() ?: 0
            if (price > 0) {
                processedTipAmountList.add(price)
            }
        }
        // The terminal session starts before the pre-checkout is loaded. If no preset tips remain,
        // null is passed instead of an empty list.
        Theme.startSale(
            appContext = Utils.getApp(),
            terminalId = payRef,
            transactionCallback = transactionCallback,
            manualTipEntry = swipeTipsState.value,
            presetTipAmount = processedTipAmountList.ifEmpty { null },
            receiptDataListener = receiptStore,
        )
        shopRepository.saveBraberixPaymentSetting(payRef)
        val preCheckoutResult = loadPreCheckout()
        preCheckoutResult.onSuccess { preCheckout ->
            setPreCheckout(preCheckout)
            // The amount is sent as a whole-number string, using 0 when there is no model.
            val amount = (preCheckoutModel?.amount ?: 0L).toString()
            val checkoutRecordId = preCheckoutModel?.preCheckoutRecordId ?: ""
            // A blank record id throws out of this function instead of returning a result, and no
            // sale is requested.
            if (checkoutRecordId.isBlank()) {
                throw IllegalStateException("BrabeRix sale missing preCheckoutRecordId")
            }
            Theme.sale(amount.toBigInteger(), Currency.parse(PriceFormatter.currencyCode), checkoutRecordId)
        }
        // On a load failure, the error text is cleared, the bottom sheet is hidden and the error
        // is reported on the main thread.
        preCheckoutResult.onFailure {
            withContext(Dispatchers.Main) {
                errorMessageState.value = ""
                bottomSheetState?.let { hideSheet(it) }
                reportError(it)
            }
        }
        // The caller gets the loaded result whether it succeeded or failed.
        return preCheckoutResult
    }
}
