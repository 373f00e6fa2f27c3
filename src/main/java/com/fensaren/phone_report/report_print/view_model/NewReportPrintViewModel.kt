/*
 * Holds the state for picking report types and printing one shop report over a time range.
 * startLoad stores the shop and range, loads the local user and the shop's feature settings, and
 * sets onlineEnabled from them. It then builds the starting selection, which the UI edits through
 * toggleReport. generateReport fetches the chosen reports and passes the result to the inherited
 * printReport. startLoad should run first, because both the online filtering and the shop
 * fallbacks depend on the user and on onlineEnabled.
 */
package com.fensaren.phone_report.report_print.view_model

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.viewModelScope
import com.fensaren.data.online_pay.repository.OnlinePayRepository
import com.fensaren.data.order.repository.CloudPrinterRepository
import com.fensaren.data.order.repository.OrderRepository
import com.fensaren.data.printer.repository.PrinterRepository
import com.fensaren.data.report.repository.ReportRepository
import com.fensaren.data.shop.model.FeatureSetting
import com.fensaren.data.shop.repository.ShopRepository
import com.fensaren.data.table.repository.TableRepository
import com.fensaren.data.user.model.User
import com.fensaren.data.user.repository.UserRepository
import com.fensaren.talmero.model.LoadState
import com.fensaren.talmero.printer.view_model.PrinterBaseViewModel
import com.fensaren.project_common.config.MobConfig
import kotlinx.coroutines.launch

class NewReportPrintViewModel(
    printerRepository: PrinterRepository,
    cloudPrinterRepository: CloudPrinterRepository,
    userRepository: UserRepository,
    shopRepository: ShopRepository,
    orderRepository: OrderRepository,
    tableRepository: TableRepository,
    private val reportRepository: ReportRepository,
    onlinePayRepository: OnlinePayRepository,
) : PrinterBaseViewModel(
    printerRepository = printerRepository,
    cloudPrinterRepository = cloudPrinterRepository,
    userRepository =   userRepository,
    shopRepository = shopRepository,
    orderRepository = orderRepository,
    tableRepository = tableRepository,
    onlinePayRepository = onlinePayRepository,
) {

    private val userRepo = userRepository
    private val shopRepo = shopRepository
    /**
     * Set to Loading when startLoad begins and to Completed once the selection has been built.
     */
    var loadState = mutableStateOf<LoadState>(LoadState.NoLoading)
    val onlineEnabled = mutableStateOf(false)
    var user: User? = null
    var featureSetting: FeatureSetting? = null
    /**
     * Kept mutable because buildSelectedReports removes the sales summary key when the config flag
     * is off, and the removal lasts for the life of this view model.
     */
    val inStoreReportKeys = mutableListOf(
        "in_store_completed_orders_summary",
        "in_store_sales_summary",
        "in_store_checkout_report",
        "in_store_category_report",
        "in_store_product_report",
        "in_store_extra_needing_report",
        "in_store_extra_option_report",
        "in_store_tax_report",
        "in_store_pay_in_pay_out",
        "in_store_performance_report",
        "in_store_special_case",
    )
    /**
     * Keys from this list enter the selection only while onlineEnabled is true.
     */
    val onlineReportKeys = listOf(
        "online_completed_orders_summary",
        "online_synorio_source",
        "online_product_report",
        "online_checkout_report",
        "online_tax_report",
    )
    /**
     * Compose state list, so the UI recomposes when it changes; insertion order is kept, and the
     * list is joined in that order when printing.
     */
    val selectedReports = mutableStateListOf<String>()

    var startTime: Long = 0L
        private set
    var endTime: Long = 0L
        private set
    /**
     * A blank value is replaced in generateReport by the user's shop, and the replacement is
     * written back here.
     */
    var reportShopId = ""
    var reportShopName = ""

    // Restores the last printed report types, or falls back to a default selection.
    private suspend fun buildSelectedReports() {
        // A missing or non-Boolean config value counts as false.
        val salesSummaryEntrance = (MobConfig.instance.configMap["sales_summary_entrance"] as? Boolean) ?: false
        if (!salesSummaryEntrance) {
            inStoreReportKeys.remove("in_store_sales_summary")
        }
        selectedReports.clear()
        val lastPrintTypes = reportRepository.getLastPrintTypes()
        // With nothing stored, the default is completed orders, then sales summary if the flag is
        // on, then checkout, plus the two online summaries when online is enabled.
        if (lastPrintTypes.isBlank()) {
            selectedReports.add("in_store_completed_orders_summary")
            if (salesSummaryEntrance) {
                selectedReports.add("in_store_sales_summary")
            }
            selectedReports.add("in_store_checkout_report")
            if (onlineEnabled.value) {
                selectedReports.add("online_completed_orders_summary")
                selectedReports.add("online_synorio_source")
            }
        } else {
            // For example, a stored "in_store_tax_report,online_tax_report,x" with online disabled
            // yields only in_store_tax_report; unknown keys are dropped, and a repeated key would
            // be added twice.
            lastPrintTypes.split(",").forEach {
                if (inStoreReportKeys.contains(it)) {
                    if (it != "in_store_sales_summary") {
                        selectedReports.add(it)
                    } else if (salesSummaryEntrance) {
                        selectedReports.add(it)
                    }
                } else if (onlineEnabled.value && onlineReportKeys.contains(it)) {
                    selectedReports.add(it)
                }
            }
        }
    }

    fun startLoad(shopId: String, shopName: String, startTime: Long, endTime: Long) {
        this.reportShopId = shopId
        this.reportShopName = shopName
        this.startTime = startTime
        this.endTime = endTime
        loadState.value = LoadState.Loading
        viewModelScope.launch {
            // If there is no local user, onlineEnabled keeps its previous value and the settings
            // lookup uses an empty shop id.
            user = userRepo.getUserInfoFromLocal()?.user
            shopRepo.saveOperateSetting(user?.shopId ?: "")?.let {
                featureSetting = it.feature_setting
            }
            user?.let {
                // Online is on if the user has the promotional permission and promotion_page is
                // true; otherwise, with the delivery permission it follows delivery_integration;
                // otherwise it is off.
                it.permissions?.let { permissions ->
                    onlineEnabled.value = if (permissions.contains("promotional_page_setting") &&
                        featureSetting?.promotion_page == true
                    ) {
                        true
                    } else {
                        if (permissions.contains("third_party_delivery_setting")) {
                            featureSetting?.delivery_integration == true
                        } else {
                            false
                        }
                    }
                }
            }
            // Must come after onlineEnabled is set, because it filters the online keys.
            buildSelectedReports()
            loadState.value = LoadState.Completed
        }
    }

    val printing = mutableStateOf(false)
    fun generateReport() {
        printing.value = true
        viewModelScope.launch {
            // Falls back to the user's shop when startLoad was given a blank id or was never
            // called.
            val shopIdParam = reportShopId.ifBlank {
                user?.shopId ?: ""
            }
            reportShopId = shopIdParam
            val shopNameParam = reportShopName.ifBlank {
                user?.shopName ?: ""
            }
            reportShopName = shopNameParam
            // Passes the current selection joined by commas, for example ["a","b"] becomes "a,b",
            // before the fetch, whatever the fetch result.
            reportRepository.clearLastPrintTypes(selectedReports.joinToString(","))
            val result = reportRepository.fetchShopReportByTypes(
                reportShopId,
                startTime, endTime,
                selectedReports,
            )
            // On success, printing stays true in this method; it is cleared by the print callbacks,
            // which also raise the base view model's isPrinting (the failure dialog) or
            // isPrintingOrder (the printing toast) flag.
            if (result.isSuccess) {
                super.printReport(
                    shopId = reportShopId, printerShopId = user?.shopId ?: "",
                    shopName = reportShopName,
                    timeStart = startTime, timeEnd = endTime,
                    reportData = result.getOrThrow(),
                    reportTypes = selectedReports,
                    onPrintFail = {
                        isPrinting.value = true
                        printing.value = false
                    },
                    onPrintSuccess = {
                        isPrintingOrder.value = true
                        printing.value = false
                    }
                )
            }
            if (result.isFailure) {
                printing.value = false
            }
        }
    }

    /**
     * A newly added item goes to the end, so the print order follows the order of toggling.
     */
    fun toggleReport(item: String) {
        if (selectedReports.contains(item)) {
            selectedReports.remove(item)
        } else {
            selectedReports.add(item)
        }
    }

}
