/*
 * Decides which receipts to print automatically for an order event and sends them to the shop's
 * receipt printers. autoPrintOnOrder loads the local user and the shop, and stops when the shop's
 * feature setting turns printing off. It then reads the auto-print conditions from AutoPrintStore
 * and starts launchReceiptPrint once for each open receipt whose condition name matches the
 * event's print_condition. launchReceiptPrint works out a paper type, walks each printer's kitchen
 * or order settings, and calls printReceiptTemplate for every matching receipt setting with a
 * positive count. All work runs in viewModelScope coroutines, so it is cancelled together with the
 * ViewModel.
 */
package com.fensaren.phone_printer.bluetooth_printer.view_model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import autoprint.AutoPrintStore
import com.fensaren.data.printer.repository.PrinterRepository
import com.fensaren.data.shop.model.FeatureSetting
import com.fensaren.data.shop.repository.ShopRepository
import com.fensaren.data.user.model.User
import com.fensaren.data.user.repository.UserRepository
import com.fensaren.data.ws.model.printExtendId
import com.fensaren.data.ws.model.printOrderId
import com.fensaren.export_db.entity.CustomData
import kotlinx.coroutines.launch
import app.print.report.ReceiptPrinter

/**
 * ViewModel to handle auto-printing logic based on order data and print conditions.
 */
class AutoPrintViewModel(
    private val userRepository: UserRepository,
    private val shopRepository: ShopRepository,
    private val printerRepository: PrinterRepository,
) : ViewModel() {

    /**
     * Replaced on every autoPrintOnOrder call, and stays null when there is no local user.
     */
    var currentUser: User? = null
    /**
     * Only replaced when fetchShop returns a shop, so a failed fetch leaves the value from an
     * earlier call, and that value then decides the printer check.
     */
    private var featureSetting: FeatureSetting? = null

    // region Private Helpers

    private suspend fun resolveShopId(): String {
        // Reads local storage again on every call instead of using currentUser, and falls back to
        // an empty string when there is no user or shop id.
        return userRepository.getUserInfoFromLocal()?.user?.shopId ?: ""
    }

    // endregion

    // region Public API

    /**
     * Triggers auto-printing for every open receipt of the print conditions matching the given data.
     */
    fun autoPrintOnOrder(
        customData: CustomData,
        taskId: String,
    ) {
        viewModelScope.launch {
            currentUser = userRepository.getUserInfoFromLocal()?.user
            val shopId = currentUser?.shopId ?: ""

            val shop = shopRepository.saveOperateSetting(shopId)
            shop?.let { featureSetting = it.feature_setting }

            // Printing stops only when a setting exists and its printer flag is not true (false or
            // null). A featureSetting that was never loaded still lets printing go ahead.
            if (featureSetting != null && featureSetting?.printer != true) return@launch

            val shopSetting = shopRepository.loadShopSettingCache()
            val resolvedShopId = resolveShopId()

            // The merged model is looked up by shop id and service method, which is an empty
            // string when the shop setting cache has no value.
            val mergedModel = AutoPrintStore.getMergedModel(
                resolvedShopId,
                shopSetting?.setting?.service_method ?: ""
            )

            // If the model or its conditions are null, nothing prints. Each matching open receipt
            // gets its own coroutine, so receipts print independently and in no guaranteed order.
            mergedModel?.auto_print_conditions?.let { conditions ->
                conditions.filter { it.name == customData.print_condition }
                    .forEach { condition ->
                        condition.print_receipts
                            .filter { it.is_open }
                            .forEach { receipt ->
                                launchReceiptPrint(condition.name, receipt.name, customData, taskId)
                            }
                    }
            }
        }
    }

    /**
     * Executes a specific auto-print receipt printing task.
     */
    fun launchReceiptPrint(
        printCondition: String?,
        receiptName: String?,
        customData: CustomData,
        taskId: String,
    ) {
        viewModelScope.launch {
            // The resolved paperType is used below to filter every setting's receipt_setting
            // entries.
            val paperType = ReceiptPrinter.resolvePrintCondition(
                printCondition.orEmpty(),
                receiptName.orEmpty(),
                customData
            )

            val printers = printerRepository.findUniversalReceipt(
                resolveShopId()
            )

            val isDelivery = ReceiptPrinter.isDeliveryPrint(customData, paperType, printCondition.orEmpty())
            val orderId = customData.printOrderId()
            val extendId = customData.printExtendId(receiptName)

            // The receipt names "remove_dish_receipt" and "preparation" take the kitchen settings
            // path. Every other receipt name takes the order settings path.
            printers.forEach { deviceModel ->
                if (receiptName == "remove_dish_receipt" || receiptName == "preparation") {
                    // ✅ Kitchen receipt case
                    deviceModel.print_setting.kitchen_setting_list?.forEach { kitchenSetting ->
                        kitchenSetting.receipt_setting?.filter { it.paper_type == paperType }
                            ?.forEach receiptLoop@{ receiptSetting ->
                                if (receiptSetting.count > 0) {
                                    // One call per kitchen setting and matching receipt setting.
                                    // It passes the kitchen setting and taskId, and copies is the
                                    // setting's count.
                                    printerRepository.printReceiptTemplate(
                                        resolveShopId(),
                                        orderId = orderId,
                                        receiptType = paperType,
                                        extendData = printCondition.orEmpty(),
                                        printerSn = extendId,
                                        printer = deviceModel,
                                        printerType = receiptSetting.count,
                                        kitchenSetting = kitchenSetting
                                    )
                                }
                            }
                    }
                } else {
                    // ✅ Order / receipt case
                    deviceModel.print_setting.order_setting_list?.forEach { orderSetting ->
                        // Stop when a merchant order came from another operator or a non-mobile device
                        // and this setting does not print other devices' orders
                        val userInfo = userRepository.getUserInfoFromLocal()
                        // return@forEach skips only this order setting, so the remaining order
                        // settings and printers are still checked. Example: the trigger is
                        // "merchant", the operator id differs from the local user, and this
                        // setting disallows other devices' orders, so this setting prints nothing.
                        if (!orderSetting.isPrintOtherDeviceOrder && customData.trigger_source == "merchant"
                            && (customData.operator_id != userInfo?.user?.userId || customData.device_type != "mobile"))
                            return@forEach

                        // When the setting disallows non-merchant orders, an "order" receipt
                        // triggered by e-menu, thirdparty or system with one of the listed
                        // order_type/sub_type pairs is skipped. return@receiptLoop skips only this
                        // receipt setting.
                        orderSetting.receipt_setting?.filter { it.paper_type == paperType }
                            ?.forEach receiptLoop@{ receiptSetting ->
                                if (!orderSetting.isPrintNotMerchantPlaceOrder &&
                                    (customData.trigger_source == "e-menu" ||
                                            customData.trigger_source == "thirdparty" ||
                                            customData.trigger_source == "system") &&
                                    receiptName == "order" &&
                                    (
                                            (customData.order_type == "in_store" && (customData.sub_type == "in_store" || customData.sub_type == "self_delivery")) ||
                                                    (customData.order_type == "in_store" && customData.sub_type == "take_away") ||
                                                    (customData.order_type == "in_store" && customData.sub_type == "thirdparty_delivery_input") ||
                                                    (customData.order_type == "online" && customData.sub_type == "thirdparty_sync") ||
                                                    (customData.order_type == "online" && customData.sub_type == "self_pick_up") ||
                                                    (customData.order_type == "online" && customData.sub_type == "self_delivery")
                                            )
                                ) return@receiptLoop

                                // A count of zero or less means this receipt setting prints
                                // nothing.
                                if (receiptSetting.count > 0) {
                                    // Unlike the kitchen path, this call passes no kitchen setting
                                    // and no taskId.
                                    printerRepository.printReceiptTemplate(
                                        resolveShopId(),
                                        orderId = orderId,
                                        receiptType = paperType,
                                        extendData = printCondition.orEmpty(),
                                        printerSn = extendId,
                                        printer = deviceModel,
                                        printerType = receiptSetting.count
                                    )
                                }
                            }
                    }
                }
            }
        }
    }

    // endregion

}
