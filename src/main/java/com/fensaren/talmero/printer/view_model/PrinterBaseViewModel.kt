/*
 * Prints order receipts, kitchen tickets and reports, sending each job to the shop's local
 * printers and, for most jobs, also to the cloud printer service. Each public print entry point
 * launches a coroutine and sets local flags through callbacks. It then runs the local path through
 * localPrintOrder or ReceiptPrinter.printEntities, then the cloud path, and turns the flags into
 * exactly one of onPrintFail or onPrintSuccess in the normal case. The order context fields (shop
 * id, parent and sub order ids, order source) are shared mutable state. loadOrderContext or a
 * direct assignment must fill them before localPrintOrder, printCloudReceipt or
 * printElreNor read them.
 */
package com.fensaren.talmero.printer.view_model

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fensaren.data.checkout.model.AdditionalCostsListModel
import com.fensaren.data.checkout.model.AdditionalChargeModel
import com.fensaren.data.checkout.model.CheckoutSplitDishesModel
import com.fensaren.data.checkout.model.CheckoutSplitPaymentInfoModel
import com.fensaren.data.checkout.model.CheckoutSplitFareModel
import com.fensaren.data.checkout.model.DiscountInfoModel
import com.fensaren.data.online_pay.model.PreCheckoutModel
import com.fensaren.data.online_pay.repository.OnlinePayRepository
import com.fensaren.data.order.exception.CloudPrinterEmptyException
import com.fensaren.data.order.exception.CloudPrinterOfflineException
import com.fensaren.data.order.model.OnlineOrderDetailModel
import com.fensaren.data.order.repository.CloudPrinterRepository
import com.fensaren.data.order.repository.OrderRepository
import com.fensaren.data.shop.model.getCurrencyByStatus
import com.fensaren.data.printer.repository.PrinterRepository
import com.fensaren.data.report.model.ReportPrintDataModel
import com.fensaren.data.shop.repository.ShopRepository
import com.fensaren.data.table.repository.TableRepository
import com.fensaren.data.user.repository.UserRepository
import com.fensaren.export_db.entity.KitchenSetting
import com.fensaren.export_db.entity.PrinterEntity
import com.fensaren.export_db.entity.ReceiptSetting
import com.fensaren.talmero.model.EventModel
import app.bluetooth.AssemblePrinterService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.printer7.PrinterIdGenerator
import app.print.report.ReceiptPrinter
import app.common.util.LanguageHelper

/**
 * Subclasses supply the repositories. The order, table and online-pay repositories may be null;
 * only onlinePayRepository is read here, through a safe call.
 */
abstract class PrinterBaseViewModel(
    private val printerRepository: PrinterRepository,
    private val cloudPrinterRepository: CloudPrinterRepository,
    private val userRepository: UserRepository,
    private val shopRepository: ShopRepository,
    private val orderRepository: OrderRepository?,
    private val tableRepository: TableRepository?,
    private val onlinePayRepository: OnlinePayRepository?,
) : ViewModel() {

    /**
     * Holds the last print event and starts as null. A successful cloud submission, cloud report
     * or prepaid checkout overwrites it with a "print_success" EventModel, so an observer sees
     * only the latest value.
     */
    val printEvent = MutableStateFlow<EventModel<Any?>?>(null)
    /**
     * parentOrderId, subOrderId and orderSource are written only by loadOrderContext and read by
     * printCloudReceipt, so cloud submissions use whatever order was loaded most recently.
     */
    private var parentOrderId = ""
    private var subOrderId = ""
    private var orderSource = "" // origin, parent or sub
    /**
     * Read by localPrintOrder, printElreNor and printCloudReceipt. It is overwritten by
     * loadOrderContext, printReport, printKitchenTickets and printReceipt, and is empty until one
     * of them runs.
     */
    private var shopId = ""
    private var shopName = ""
    val isPrinting = mutableStateOf(false)
    val isPrintingOrder = mutableStateOf(false)
    val isLoadingReceipt = mutableStateOf(false)


    /**
     * Fills the shared order context from the locally stored user and the cached shop settings;
     * every entry point that later calls printCloudReceipt runs this first.
     */
    suspend fun loadOrderContext(parentOrderId: String, subOrderId: String) {
        this.parentOrderId = parentOrderId
        this.subOrderId = subOrderId
        val userInfo = userRepository.getUserInfoFromLocal()
        // A missing user info or user leaves shopId and shopName as empty strings rather than
        // null.
        shopId = userInfo?.user?.shopId ?: ""
        shopName = userInfo?.user?.shopName ?: ""
        val shopSetting: com.fensaren.data.shop.model.ShopSettingModel? = shopRepository.loadShopSettingCache()
        // A missing setting or service type falls to the else branch, because the null becomes an
        // empty string.
        when (shopSetting?.setting?.service_type ?: "") {
            "e_menu" -> orderSource = "origin"
            else -> {
                // Example: with a non-"e_menu" service type, subOrderId "s1" gives "sub", while ""
                // or "  " gives "parent"; with "e_menu" the source is "origin" whatever subOrderId
                // holds.
                orderSource = if (subOrderId.isNotBlank()) ("sub") else ("parent")
            }
        }

    }

    /**
     * Prints a report for a time range on the local printers found under printerShopId and also
     * requests it from the cloud service under shopId; both run even when the local side fails.
     */
    fun printReport(
        shopId: String,
        printerShopId: String,
        shopName: String,
        timeStart: Long,
        timeEnd: Long,
        reportData: ReportPrintDataModel,
        reportTypes: List<String>,
        onPrintFail: () -> Unit,
        onPrintSuccess: () -> Unit,
    ) {
        // Only the shared shopId is replaced here; the shopName parameter is used for the report
        // and the shopName field is left unchanged.
        this.shopId = shopId
        viewModelScope.launch {
            var isPrinterEmpty = false
            var isPrintFail = false
            var isCloudPrinterEmpty = false
            var isCloudOffline = false
            // A failed config fetch becomes null through getOrNull, so the currency falls back to
            // an empty string instead of aborting the print.
            val printerConfigModel = printerRepository.fetchConfig(shopId).getOrNull()
            val currency = printerConfigModel?.getCurrencyByStatus() ?: ""
            val printerEntities = printerRepository.findUniversalReceipt(printerShopId)
            // The two callbacks only flip flags; the trailing lambda is handed each printer entity
            // with its print count and kitchen setting. The second argument is ignored. Example
            // filename: printerShopId "s9", start 100 and end 200 give "s9_100_200".
            ReceiptPrinter.printEntities(
                paperType = "report",
                customData = printerEntities,
                onSuccess = { isPrinterEmpty = true },
                failCallback = { isPrintFail = true },
            ) { printTimes, _, printerEntity, kitchenSetting ->
                printerRepository.printReport(
                    printTimes = printTimes,
                    orderIdList = null,
                    printerEntity = printerEntity,
                    kitchenSetting = kitchenSetting,
                    filename = "${printerShopId}_${timeStart}_${timeEnd}",
                    tipBase64 = null,
                    printStateBase64 = PrinterIdGenerator.generateId4444(),
                    qrcodeBase64 = null,
                    printSpuIds = null,
                    shopName = shopName,
                    startDate = timeStart,
                    endDate = timeEnd,
                    reports = reportData,
                    reportTypes = reportTypes,
                    currency = currency,
                )
            }

            // Passing writePrintFailEvent = false and reading the failure type here lets the flags
            // below decide the outcome.
            cloudPrinterRepository.getPrintReports(
                shopId = shopId,
                startTime = timeStart,
                endTime = timeEnd,
                language = LanguageHelper.getLanguageCode(),
                reportTypes = reportTypes,
                includeAll = false,
            ).onSuccess {
                // A cloud success only updates printEvent; the final callback is still chosen by
                // the when below.
                printEvent.value = EventModel("print_success")
            }.onFailure { e ->
                if (e is CloudPrinterOfflineException) {
                    // Only the offline and empty exception types set flags; any other cloud
                    // failure leaves both false and counts like a success in the decision below.
                    isCloudOffline = true
                } else if (e is CloudPrinterEmptyException) {
                    isCloudPrinterEmpty = true
                }
            }
            when {
                // Fails when there is no local printer and the cloud side is also empty or
                // offline. Example: no local printer but the cloud accepted the job ends in
                // onPrintSuccess.
                isPrinterEmpty && (isCloudPrinterEmpty || isCloudOffline) -> {
                    onPrintFail.invoke()
                }

                // With local printers present, either a local failure or an offline cloud fails
                // the job. Example: local printing succeeded and the cloud reported empty reaches
                // the else branch and succeeds.
                !isPrinterEmpty && (isPrintFail || isCloudOffline) -> {
                    onPrintFail.invoke()
                }

                else -> {
                    onPrintSuccess.invoke()

                }
            }
        }
    }

    /**
     * Reloads the order context for the given parent and sub order before printing, so the cloud
     * job is tagged with source "sub" when subOrderId is non-blank and the service type is not
     * "e_menu".
     */
    fun printReceiptForSubOrder(
        parentOrderId: String,
        subOrderId: String,
        orderType: String,
        onPrintFail: () -> Unit,
        onPrintSuccess: () -> Unit,
    ) {
        viewModelScope.launch {
            var isPrinterEmpty = false
            var isPrintFail = false
            var isCloudPrinterEmpty = false
            var isCloudOffline = false
            loadOrderContext(parentOrderId, subOrderId)
            // The caller's order type is mapped to a paper type for the local printers, while the
            // cloud job below always uses "customer".
            val printerBrandOrderType = ReceiptPrinter.resolveCustomerOrderType(orderType)
            localPrintOrder(
                printerShopId = shopId,
                paperType = printerBrandOrderType,
                orderId = parentOrderId,
                extendId = subOrderId
            ,
                onPrinterEmpty   = { isPrinterEmpty = true },
                onConnectedFailed = { isPrintFail = true },
                onQueryContentFailed   = { isPrintFail = true }
            )
            // The second lambda marks the cloud as offline for any failure other than an empty
            // cloud printer, because printCloudReceipt routes both offline and unknown errors to
            // it.
            printCloudReceipt("customer", { isCloudPrinterEmpty = true }) { isCloudOffline = true }
            when {
                isPrinterEmpty && (isCloudPrinterEmpty || isCloudOffline) -> {
                    onPrintFail.invoke()
                }

                !isPrinterEmpty && (isPrintFail || isCloudOffline) -> {
                    onPrintFail.invoke()
                }

                else -> {
                    onPrintSuccess.invoke()
                }
            }
        }
    }

    /**
     * Prints kitchen preparation tickets locally only; no cloud job is sent, so the cloud flags
     * used elsewhere do not exist here.
     */
    fun printSubOrders(
        isPrintSingleSubOrder: Boolean,
        parentOrderId: String,
        subOrderIdList: List<String>,
        printSpuIds: List<String>,
        onPrintFail: () -> Unit,
        onPrintSuccess: () -> Unit,
    ) {
        // The two flags are shared across all iterations, so one empty or failed sub order fails
        // the whole batch; an empty id list leaves both false and reports success.
        viewModelScope.launch {
            var isPrinterEmpty = false
            var isPrintFail = false
            // Each iteration reloads the context so shopId matches the current user; when
            // isPrintSingleSubOrder is false, extendId is blank and each call passes only the
            // parent order id.
            subOrderIdList.forEach { subOrderId ->
                loadOrderContext(parentOrderId, subOrderId)
                localPrintOrder(
                    printerShopId = shopId,
                    paperType = "kitchen_preparation",
                    orderId = parentOrderId,
                    extendId = if (isPrintSingleSubOrder) subOrderId else "",
                    printSpuIds = printSpuIds,
                    onPrinterEmpty = { isPrinterEmpty = true },
                    onConnectedFailed = { isPrintFail = true },
                    onQueryContentFailed = { isPrintFail = true },
                )
            }
            // Stricter than the other entry points: an empty local printer list alone is a
            // failure, since there is no cloud fallback here.
            if (isPrinterEmpty || isPrintFail) onPrintFail.invoke() else onPrintSuccess.invoke()
        }
    }

    // Prints on the given printer only when the device supports its brand or it is a LAN printer
    suspend fun printElreNor(
        parentOrderId: String,
        subOrderId: String,
        printCount: Int,
        paperType: String,
        kitchenSetting: KitchenSetting,
        deviceSn: String,
        printerEntity: PrinterEntity,
        printSpuIds: List<String>,
        onPrintFail: () -> Unit,
        onPrintSuccess: () -> Unit,
    ) {
        // Example: a "lan" printer passes even when PrinterCompatibility rejects the device serial
        // and brand; any other printer type needs that check to pass. This method uses the shopId
        // field and never reloads it.
        if (AssemblePrinterService.isConnected(deviceSn, printerEntity.printer_brand) || printerEntity.printer_type == "lan") {
            var isTemplateFail = false
            printerRepository.printReceiptTemplate(
                printerType = printCount,
                shopId = shopId,
                receiptType = paperType,
                orderId = parentOrderId,
                printerSn = subOrderId,
                printer = printerEntity,
                kitchenSetting = kitchenSetting,
                menuItemIds = printSpuIds,
                onError = {
                    isTemplateFail = true
                    onPrintFail.invoke()
                },
            )
            // Called after printReceiptTemplate returns, only when onError has not already
            // called onPrintFail.
            if (!isTemplateFail) onPrintSuccess.invoke()
        } else {
            onPrintFail.invoke()
        }
    }

    /**
     * Looks up the printers under printerShopId and renders a receipt template on each. The order
     * data is queried with the shared shopId field, so callers set that field before calling.
     */
    suspend fun localPrintOrder(
        printerShopId: String,
        paperType: String,
        orderId: String,
        extendId: String = "",
        is_delivery: Boolean = false,
        printSpuIds: List<String> = emptyList(),
        onPrinterEmpty: () -> Unit,
        onConnectedFailed: () -> Unit,
        onQueryContentFailed: () -> Unit,
    ) {
        // The lookup and printing both suspend, so this must run inside a coroutine; every entry
        // point here calls it from viewModelScope.
        val printerEntities = printerRepository.findUniversalReceipt(printerShopId)
        // An empty printer list or a connection problem is reported through the caller's
        // callbacks; failures while fetching or printing the content come back through
        // onErrorCallBack as onQueryContentFailed.
        ReceiptPrinter.printEntities(
            paperType = paperType,
            customData = printerEntities,
            onSuccess = onPrinterEmpty,
            failCallback = onConnectedFailed,
        ) { printTimes, _, printerEntity, kitchenSetting ->
            printerRepository.printReceiptTemplate(
                printerType = printTimes,
                shopId = shopId,
                receiptType = paperType,
                orderId = orderId,
                printerSn = extendId,
                printer = printerEntity,
                kitchenSetting = kitchenSetting,
                menuItemIds = printSpuIds,
                onError = { onQueryContentFailed.invoke() },
            )
        }
    }

    /**
     * Submits a split or pre-checkout through the online-pay repository with
     * printPreCheckoutReceipt set, then prints the pre-checkout receipt locally only if that
     * submission succeeds.
     */
    fun printPrepaidOrder(
        additionalCostList: List<AdditionalCostsListModel> = emptyList(),
        discountInfo: DiscountInfoModel = DiscountInfoModel(),
        dishesItemList: List<CheckoutSplitDishesModel> = emptyList(),
        fare: CheckoutSplitFareModel,
        paymentInfoList: List<CheckoutSplitPaymentInfoModel>,
        orderId: String,
        shopId: String,
        changeMethod: String = "",
        additionalCharges: List<AdditionalChargeModel> = emptyList(),
        additionalCosts: AdditionalCostsListModel? = null,
        isDelivery: Boolean = false,
        checkoutMethod: String,
        splitIndex: Int? = null,
        remark: String? = null,
        onPrintFail: () -> Unit,
        onPrintSuccess: () -> Unit,
    ) {
        viewModelScope.launch {
            var isPrinterEmpty = false
            var isPrintFail = false
            var isCloudPrinterEmpty = false
            var isCloudOffline = false
            // Inside this method shopId names the parameter, so the submission and the local
            // printer lookup use the caller's shop. The order data query in localPrintOrder still
            // uses the field that loadOrderContext just set.
            loadOrderContext(orderId, "")
            onlinePayRepository?.submitSplitCheckout(
                additionalCostsList = additionalCostList,
                discountInfo = discountInfo,
                dishesItemList = dishesItemList,
                fare = fare,
                itemList = paymentInfoList,
                orderId = orderId,
                shopId = shopId,
                additionalChargesList = additionalCharges,
                serviceFee = additionalCosts,
                checkoutMethod = checkoutMethod,
                printFlag = true,
            )?.onSuccess { result ->
                printEvent.value = EventModel("print_success")
                // The local pre-checkout receipt is tied to this submission through the returned
                // preCheckoutRecordId; a null result passes an empty extendId.
                localPrintOrder(
                    printerShopId = shopId,
                    paperType = "pre_checkout",
                    orderId = orderId,
                    extendId = (result as? PreCheckoutModel)?.preCheckoutRecordId ?: "",
                    onPrinterEmpty = { isPrinterEmpty = true }, // 打印机为空的处理
                    onConnectedFailed = { isPrintFail = true }, // 打印失败的处理
                    onQueryContentFailed = { isPrintFail = true }
                )
            }?.onFailure { e ->
                if (e is CloudPrinterOfflineException) {
                    // Here the cloud flags come from the checkout submission's failure type, not
                    // from a separate cloud print job.
                    isCloudOffline = true
                } else if (e is CloudPrinterEmptyException) {
                    isCloudPrinterEmpty = true
                }
            }
            when {
                isPrinterEmpty && (isCloudPrinterEmpty || isCloudOffline) -> {
                    onPrintFail.invoke()
                }

                !isPrinterEmpty && (isPrintFail || isCloudOffline) -> {
                    onPrintFail.invoke()
                }

                else -> {
                    onPrintSuccess.invoke()
                }
            }
        }
    }

    /**
     * Prints the checkout receipt for a parent order on local printers and through the cloud,
     * using the same paper type "checkout" for both.
     */
    fun printCheckoutReceipt(
        orderId: String,
        onPrintFail: () -> Unit,
        onPrintSuccess: () -> Unit,
    ) {

        viewModelScope.launch {
            var isPrinterEmpty = false
            var isPrintFail = false
            var isCloudPrinterEmpty = false
            var isCloudOffline = false
            // A blank sub order id makes the cloud source "parent" unless the service type is
            // "e_menu".
            loadOrderContext(orderId, "")
            val paperType = "checkout"
            localPrintOrder(
                printerShopId = shopId,
                paperType = paperType,
                orderId = orderId,
                onPrinterEmpty = { isPrinterEmpty = true }, // 打印机为空的处理
                onConnectedFailed = { isPrintFail = true }, // 打印失败的处理
                onQueryContentFailed = { isPrintFail = true }
            )
            // Must follow loadOrderContext, because printCloudReceipt reads the parent id, sub id
            // and source set there.
            printCloudReceipt(paperType, { isCloudPrinterEmpty = true }) { isCloudOffline = true }
            when {
                isPrinterEmpty && (isCloudPrinterEmpty || isCloudOffline) -> {
                    onPrintFail.invoke()
                }

                !isPrinterEmpty && (isPrintFail || isCloudOffline) -> {
                    onPrintFail.invoke()
                }

                else -> {
                    onPrintSuccess.invoke()
                }
            }
        }

    }

    /**
     * Sends one cloud print job built from the shared order context and the given paper type. It
     * maps failures to two callbacks: an empty cloud printer goes to onPrinterEmpty, and offline
     * or any other error goes to onPrintFail.
     */
    suspend fun printCloudReceipt(
        paperType: String,
        onPrinterEmpty: () -> Unit,
        onPrintFail: () -> Unit,
    ) {
        // If no context was loaded, the ids and source are empty strings and are sent as they are.
        cloudPrinterRepository.submitPrintJob(
            shopId = shopId,
            orderId = parentOrderId,
            subOrderId = subOrderId,
            orderLevel = orderSource,
            paperTypeList = paperType
        ).onSuccess {
            // On success neither callback runs; callers treat "no flag set" as success.
            printEvent.value = EventModel("print_success")
        }.onFailure { e ->
            when (e) {
                is CloudPrinterOfflineException -> onPrintFail.invoke()
                is CloudPrinterEmptyException -> onPrinterEmpty.invoke()
                else -> onPrintFail.invoke()
            }
        }
    }

    /**
     * Walks every printer's kitchen settings and hands each "kitchen_preparation" receipt setting,
     * with its kitchen setting and printer, to onKitchenPrint, which is expected to do the
     * printing.
     */
    suspend fun printKitchenTickets(
        onPrinterEmpty: () -> Unit,
        onKitchenPrint: (suspend (ReceiptSetting, KitchenSetting, PrinterEntity) -> Unit)?,
    ) {
        // Replaces the shared shopId with the stored user's shop, so later calls to
        // printElreNor print for that shop.
        val userInfo = userRepository.getUserInfoFromLocal()
        shopId = userInfo?.user?.shopId ?: ""
        val printers = printerRepository.findUniversalReceipt(shopId)
        // With no printers, onPrinterEmpty runs once and nothing is iterated; with printers,
        // onPrinterEmpty is never called.
        if (printers.isEmpty()) {
            onPrinterEmpty.invoke()
            return
        }
        printers.forEach { printerEntity ->
            val printerConfigs = printerEntity.print_setting.kitchen_setting_list
            printerConfigs?.forEach { kitchenSetting ->
                val receiptSettings = kitchenSetting.receipt_setting
                receiptSettings?.filter {
                    // Only settings whose paper_type is exactly "kitchen_preparation" are passed
                    // on. Example: a kitchen setting with "checkout" and "kitchen_preparation"
                    // entries yields one callback.
                    it.paper_type == "kitchen_preparation"
                }?.forEach { receiptSetting->
                    onKitchenPrint?.invoke(receiptSetting, kitchenSetting, printerEntity)
                }
            }
        }
    }

    /**
     * Prints a delivery order receipt. The local paper type is derived from the receipt type,
     * platform and delivery method, while the cloud task receives the raw receiptType.
     */
    fun printReceipt(
        receiptType: String,
        order: OnlineOrderDetailModel,
        onPrintFail: () -> Unit,
        onPrintSuccess: () -> Unit,
    ) {
        viewModelScope.launch {
            val userInfo = userRepository.getUserInfoFromLocal()
            // Only shopId is refreshed here; the order ids and source are not loaded, because the
            // cloud task is built from order.order_id directly.
            shopId = userInfo?.user?.shopId ?: ""
            var isPrinterEmpty = false
            var isPrintFail = false
            var isCloudPrinterEmpty = false
            var isCloudOffline = false
            // Example: the same receiptType may resolve to different local paper types for two
            // orders whose platform or delivery_method differ.
            val paperType = ReceiptPrinter.resolveDeliveryCustomerType(receiptType,order.platform,order.delivery_method )
            localPrintOrder(
                printerShopId = shopId,
                paperType = paperType,
                orderId = order.order_id,
                is_delivery = true,
                onPrinterEmpty = { isPrinterEmpty = true }, // 打印机为空的处理
                onConnectedFailed = { isPrintFail = true }, // 打印失败的处理
                onQueryContentFailed = { isPrintFail = true }
            )
            // Uses submitPrintTask with a list of paper types rather than printCloudReceipt, so
            // the order context fields play no part in the cloud request.
            cloudPrinterRepository.submitPrintTask(
                shopId = shopId,
                orderId = order.order_id,
                paperTypes = listOf(receiptType)
            ).onSuccess {
                // Success only updates printEvent; the callback choice happens in the when below.
                printEvent.value = EventModel("print_success")
            }.onFailure { e ->
                when (e) {
                    is CloudPrinterOfflineException -> isCloudOffline = true
                    is CloudPrinterEmptyException -> isCloudPrinterEmpty = true
                    else -> isCloudOffline = true
                }
            }
            when {
                // Same decision rule as the other entry points: no local printer plus an empty or
                // offline cloud fails.
                isPrinterEmpty && (isCloudPrinterEmpty || isCloudOffline) -> {
                    onPrintFail.invoke()
                }

                // With local printers present, a local failure or an offline cloud fails.
                !isPrinterEmpty && (isPrintFail || isCloudOffline) -> {
                    onPrintFail.invoke()
                }

                else -> {
                    onPrintSuccess.invoke()
                }
            }
        }
    }

    /**
     * Prints a customer receipt for a whole order: the order type is mapped to a local paper type,
     * and the cloud job is sent as "customer" for the parent order.
     */
    fun printOrderWithType(
        orderId: String,
        orderType: String,
        onPrintFail: () -> Unit,
        onPrintSuccess: () -> Unit,
    ) {
        viewModelScope.launch {
            var isPrinterEmpty = false
            var isPrintFail = false
            var isCloudPrinterEmpty = false
            var isCloudOffline = false
            // A blank sub order id makes orderSource "parent" unless the service type is "e_menu",
            // and that source is what printCloudReceipt sends.
            loadOrderContext(orderId, "")

            // Resolved after the context load, but it depends only on orderType.
            val printerBrandOrderType = ReceiptPrinter.resolveCustomerOrderType(orderType)
            localPrintOrder(
                printerShopId = shopId,
                paperType = printerBrandOrderType,
                orderId = orderId,
                onPrinterEmpty = { isPrinterEmpty = true }, // 打印机为空的处理
                onConnectedFailed = { isPrintFail = true }, // 打印失败的处理
                onQueryContentFailed = { isPrintFail = true }
            )
            // Any cloud failure other than an empty cloud printer sets isCloudOffline, which fails
            // the job whenever a local printer exists.
            printCloudReceipt("customer", { isCloudPrinterEmpty = true }) { isCloudOffline = true }
            when {
                // Example: no local printer but the cloud accepted the job leaves only
                // isPrinterEmpty set and ends in onPrintSuccess.
                isPrinterEmpty && (isCloudPrinterEmpty || isCloudOffline) -> {
                    onPrintFail.invoke()
                }

                // Example: a local printer exists and printed, but the cloud was offline, so the
                // job still fails.
                !isPrinterEmpty && (isPrintFail || isCloudOffline) -> {
                    onPrintFail.invoke()
                }

                else -> {
                    // Reached when local printing worked and the cloud succeeded or reported
                    // empty, or when there is no local printer and the cloud accepted the job.
                    onPrintSuccess.invoke()
                }
            }
        }
    }


}
