/*
 * Holds the state of a shop order report table and loads it through ReportRepository. initialize
 * must run first, because it sets shopId and parses filterTimeState, which every load reads.
 * applyTimeFilter and selectOrderType change one input and reload. Each load cancels the previous
 * one and on success fills detailReport and rows, with each row's cell widths copied from
 * headerCells. openOrderRecord builds a link from the same filter and order type and hands it to
 * UrlDispatcher.
 */
package com.fensaren.phone_report.lordevik.view_model

import android.content.Context
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.StringUtils
import com.fensaren.data.report.model.ShopOrderDetailReportModel
import com.fensaren.data.report.repository.ReportRepository
import com.fensaren.talmero.model.LoadState
import com.fensaren.phone_report.R
import com.fensaren.phone_report.main_report.model.ReportFilterTimeStateModel
import com.fensaren.phone_report.main_report.model.ReportFilterTimeType
import com.fensaren.phone_report.lordevik.model.TableCell
import com.fensaren.project_common.config.MobConfig
import dagger.hilt.android.lifecycle.HiltViewModel
import app.date.CurrencyFormatter
import app.date.TimezoneDateManager
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import url.router.UrlDispatcher

@HiltViewModel
class ShopOrderReportViewModel @Inject constructor(
    private val reportRepository: ReportRepository,
) : ViewModel() {
    private var shopId: String = ""
    /**
     * populateRows reads these widths by index 0 to 5, so this order must match the order of the
     * columns it builds.
     */
    private val headerCells =
        listOf(
            TableCell(78, StringUtils.getString(R.string.report_date)),
            TableCell(92, StringUtils.getString(R.string.report_orders)),
            TableCell(120, StringUtils.getString(R.string.report_amount)),
            TableCell(122, StringUtils.getString(R.string.report_price_per_order)),
            TableCell(124, StringUtils.getString(R.string.report_discount_order)),
            TableCell(134, StringUtils.getString(R.string.report_discount_amount)),
        )
    /**
     * The value is held in dp: setTableWidth(300f) stores 300.dp, and getTableWidth then returns
     * 300f.
     */
    private val tableWidth = mutableStateOf(220.dp)
    val rows: SnapshotStateList<List<TableCell>> = mutableStateListOf()
    /**
     * Stays null until initialize runs, and loads made in that time send 0L for both the start and
     * the end time.
     */
    var filterTimeState: ReportFilterTimeStateModel? = null
        private set
    var loadState = mutableStateOf<LoadState>(LoadState.NoLoading)
        private set
    val detailReport = mutableStateOf<ShopOrderDetailReportModel?>(null)
    val orderType = mutableStateOf("all")
    /**
     * Holds the latest request, so that a slower earlier response cannot overwrite a newer one.
     */
    private var loadJob: Job? = null

    fun setTableWidth(width: Float) {
        tableWidth.value = width.dp
    }

    fun getTableWidth(): Float = tableWidth.value.value

    fun getHeaderCells() = headerCells

    /**
     * ReportFilterTimeType.valueOf needs the exact name of an enum constant and throws
     * IllegalArgumentException for any other string.
     */
    fun initialize(
        shopId: String,
        filterTimeJson: String,
        selectedTimeType: String,
    ) {
        this.shopId = shopId
        this.filterTimeState =
            GsonUtils
                .fromJson(filterTimeJson, ReportFilterTimeStateModel::class.java)
                .also {
                    it.selectedTimeType.value =
                        ReportFilterTimeType.valueOf(selectedTimeType)
                    it.updateSelectedTimeTypeCycleTimeDescription()
                }
        // Loading is set only here, so reloads from the filter or the order type run without
        // returning to Loading.
        loadState.value = LoadState.Loading
        getShopOrderDetailReport()
    }

    val hourlyMode = mutableStateOf(false)
    fun applyTimeFilter(
        timeType: ReportFilterTimeType,
        customStartTimeMillis: Long? = null,
        customEndTimeMillis: Long? = null,
    ) {
        // If filterTimeState is null, the time filter is skipped, but the report still reloads.
        filterTimeState?.selectTimeType(timeType, customStartTimeMillis, customEndTimeMillis)
        getShopOrderDetailReport()
    }

    fun selectOrderType(orderType: String) {
        this.orderType.value = orderType
        getShopOrderDetailReport()
    }

    private fun populateRows(report: ShopOrderDetailReportModel) {
        // hourlyMode is set before the null check on items, so a report with null items still
        // switches the mode but keeps the old rows. For example, time_type "hour" gives the
        // "HH:mm" pattern.
        hourlyMode.value = report.time_type == "hour"
        val pattern = if (hourlyMode.value) "HH:mm" else "MM-dd"
        val list = report.items ?: return
        // Clearing the list and then adding all the rows replaces the whole table with the new
        // report.
        rows.clear()
        rows.addAll(
            list.map { item ->
                listOf(
                    TableCell(
                        width = headerCells[0].width,
                        content = TimezoneDateManager.formatMillis(item.time_stamp ?: 0,pattern),
                    ),
                    TableCell(headerCells[1].width, (item.order_quantity ?: 0).toString()),
                    TableCell(headerCells[2].width, CurrencyFormatter.formatPrice(item.order_amount ?: 0)),
                    TableCell(headerCells[3].width, CurrencyFormatter.formatPrice(item.per_amount ?: 0)),
                    TableCell(headerCells[4].width, item.discount_order_quantity.toString()),
                    TableCell(headerCells[5].width, CurrencyFormatter.formatPrice(item.discount_sales_amount ?: 0)),
                )
            },
        )
    }

    fun getShopOrderDetailReport() {
        // On failure the rows and detailReport keep their previous values and loading ends.
        loadJob?.cancel()
        // The load runs in viewModelScope, so it is also cancelled when the view model is cleared.
        loadJob = viewModelScope.launch {
            reportRepository.getShopOrderDetailReport(
                shopId = shopId,
                orderType = orderType.value,
                startTimeMillis = filterTimeState?.startTimeMillis ?: 0L,
                endTimeMillis = filterTimeState?.endTimeMillis ?: 0L,
            ).onSuccess {
                // Drop the items when none of them has an amount or a quantity
                if (it.items?.filter { it.order_amount?:0 >0 || it.order_quantity?:0>0 }?.isEmpty() == true) {
                    // For example, two items that each have an amount of 0 and a quantity of 0
                    // become an empty list, so populateRows clears the table. Null items leave the
                    // comparison false and stay null.
                    it.items = emptyList()
                }
                // detailReport is set before the rows are rebuilt, and Completed comes last.
                detailReport.value = it
                populateRows(it)
                loadState.value = LoadState.Completed
            }.onFailure {
                // Only the loading state changes here.
                loadState.value = LoadState.Completed
            }
        }
    }

    /**
     * 打开订单记录
     */
    fun openOrderRecord(context: Context) {
        // If report_config or its "order_record" string is missing or empty, nothing opens.
        val reportConfig = MobConfig.configMap["report_config"] as? Map<*, *>
        val config = (reportConfig?.get("order_record") as? String) ?: ""
        if (config.isNotEmpty()) {
            // time_type maps each filter type to a string and falls back to "" when
            // filterTimeState is null. For example, Week gives "last_seven_days".
            val params  = mutableMapOf(
                "order_type" to orderType.value,
                "start_time" to (filterTimeState?.startTimeMillis ?: 0),
                "end_time" to (filterTimeState?.endTimeMillis ?: 0),
                "time_type" to(when(filterTimeState?.selectedTimeType?.value){
                    ReportFilterTimeType.Today -> "today"
                    ReportFilterTimeType.Yesterday -> "yesterday"
                    ReportFilterTimeType.Week -> "last_seven_days"
                    ReportFilterTimeType.Month -> "natural_month"
                    ReportFilterTimeType.Custom -> "customize"
                    else -> ""
                })

            )
            // The link is the config string, then shopId, then "?queryData=" and the JSON of
            // params appended as is. For example, with order type "all" the JSON contains
            // "order_type":"all".
            UrlDispatcher(context).handleUrl("$config${shopId}?queryData=${GsonUtils.toJson(params)}")
        }
    }
}
