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
import com.fensaren.data.shop.model.PayChannel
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
    val receiptStore: ReceiptStore,
) : ViewModel() {
    /** The order being checked out, its load state (loadState2) and the busy scrim (loadState). */
    var orderId = ""
    var orderDetail: PhoneParentOrderDetailModel? = null
    val loadState2 = mutableStateOf(LoadState.Loading)
    val loadState = mutableStateOf(LoadState.NoLoading)
    var currentUser: User? = null
    var selectedShop: ShopModelItem? = null

    /** Pay channels the phone offers (open ones of the shop's payment setting) and the chosen one. */
    val phonePayChannels = mutableStateListOf<PayChannel>()
    val payChannels = mutableStateOf<PayChannel?>(null)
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
            loadState2.value = LoadState.Loading
            val user = userRepository.getUserInfoFromLocal()?.user
            currentUser = user
            selectedShop = shopRepository.getShopInfoFromLocal()
            val shopId = selectedShop?.shop_id ?: user?.shopId.orEmpty()
            if (user != null) {
                PaymentSettingsCoroutine(this@CheckoutViewModel, user).invoke()
            }
            orderRepository.getOrderSummary(shopId, orderId)
                .onSuccess {
                    orderDetail = it
                    updatePayableText()
                    loadState2.value = LoadState.Completed
                }.onFailure {
                    loadState2.value = LoadState.Error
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

    /** The amount still to pay: the order's unpaid total. */
    fun calculatePayable(): Long = orderDetail?.fare?.unpaid_total ?: 0L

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
    fun enablePayChannel(channel: PayChannel): Boolean = channel.is_open == true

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
                        payMethod = splitPaymentInfos.keys.joinToString(),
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

    /** Closes the success dialog; a closed order ends the checkout, an open one is loaded again. */
    fun hideOfflinePaySuccessDialog(isClosed: Boolean) {
        loading.value = false
        paymentSuccessTips = null
        splitPaymentInfos.clear()
        totalAmount.value = 0L
        if (!isClosed) fetchOrder(orderId)
    }

    /** Creates the pre-checkout of the order for what is still to pay. */
    suspend fun loadPreCheckout(): Result<PreCheckoutModel> {
        val shopId = selectedShop?.shop_id ?: currentUser?.shopId.orEmpty()
        return onlinePayRepository.requestCheckout(
            additional_charges_list = emptyList(),
            additional_costs_list = emptyList(),
            discount_info = DiscountInfoModel(),
            dishes_item_list = emptyList(),
            fare = FareModel(null),
            order_id = orderDetail?.id ?: orderId,
            platform = "phone",
            shopId = shopId,
            checkoutMethod = "normal",
            aaNum = 0,
            seatNumber = null,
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
                // The whole totalAmount is reversed. A reversal exception is only logged, so the
                // unsupported-partial notice is still shown.
                Theme.saleReversal(
                    checkoutResult.totalAmount,
                    Currency.parse(PriceFormatter.currencyCode),
                    checkoutResult.eFTTransactionID,
                )
            } catch (e: Exception) {
                LogUtils.e("brabeRix partial saleReversal failed: " + e.message)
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
                    // The tip is entered for the checkout_record_id of the order's first tip entry,
                    // or an empty id if there is none. This happens only when the order summary
                    // loads; its failure is not reported here.
                    orderRepository.getOrderSummary(shopId = shopId, orderId = orderDetail?.id ?: "").onSuccess { order ->
                        checkoutRepository.orderTipsEnterWithTransaction(
                            NetLogger.callStackText(),
                            amount = tipAmount,
                            transactionId = order.tips?.tips_list?.firstOrNull()?.checkout_record_id.orEmpty(),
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
