/*
 * The category sales report: the sales of each dish category in the chosen period and order type, as table rows
 * (category, quantity, amount, share of the amount). The period starts as the one the caller passed and changes
 * through setTimeType; each change of period or order type requests the report again.
 */
package com.fensaren.phone_report.telrizo.view_model

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.date.CurrencyFormatter
import app.report.route.ReportNavigator
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.StringUtils
import com.fensaren.data.report.repository.ReportRepository
import com.fensaren.data.report.repository.getTopDishCategoryReport
import com.fensaren.data.shop.repository.ShopRepository
import com.fensaren.phone_report.R
import com.fensaren.phone_report.lordevik.model.TableCell
import com.fensaren.phone_report.main_report.model.ReportFilterTimeStateModel
import com.fensaren.phone_report.main_report.model.ReportFilterTimeType
import com.fensaren.talmero.model.LoadState
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import talmero.order.filter.FilterSelectionState

class TopCategoryStatisticsReportViewModel(
    private val reportRepository: ReportRepository,
    private val shopRepository: ShopRepository,
) : ViewModel() {
    private var shopId = ""
    private var filterTimeState: ReportFilterTimeStateModel? = null
    private val headerCells = listOf(
        TableCell(140, StringUtils.getString(R.string.report_category_report)),
        TableCell(80, StringUtils.getString(R.string.report_qty)),
        TableCell(120, StringUtils.getString(R.string.report_amount)),
        TableCell(80, "%"),
    )
    private val rows = mutableStateListOf<List<TableCell>>()
    private val drawer = object : FilterSelectionState() {}
    private var loadJob: Job? = null

    val loadState = mutableStateOf<LoadState>(LoadState.NoLoading)
    val orderTypeState = mutableStateOf("")
    val badgeCount = mutableStateOf(0)

    fun initialize(shopId: String, filterTimeJson: String, selectedTimeType: String) {
        // An empty shop id means the shop the user is signed in to.
        this.shopId = shopId
        filterTimeState = reportFilterTimeState(filterTimeJson, selectedTimeType)
        loadState.value = LoadState.Loading
        loadReport()
    }

    fun timeFilterModel(): ReportFilterTimeStateModel? = filterTimeState

    fun setTimeType(type: ReportFilterTimeType, start: Long? = null, end: Long? = null) {
        filterTimeState?.selectTimeType(type, start, end)
        loadReport()
    }

    fun setOrderType(orderType: String) {
        orderTypeState.value = orderType
        loadReport()
    }

    fun rightFilterState(): FilterSelectionState = drawer

    fun closeDrawer() {
        drawer.close()
    }

    fun headerCells(): List<TableCell> = headerCells

    fun rows(): List<List<TableCell>> = rows

    private fun loadReport() {
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            val id = shopId.ifEmpty { shopRepository.getShopIdFromLocal() }
            val filter = GsonUtils.toJson(filterTimeState)
            val timeType = filterTimeState?.selectedTimeType?.value?.name.orEmpty()
            val response = reportRepository.getTopDishCategoryReport(
                mapOf(
                    "shop_id" to id,
                    "order_type" to orderTypeState.value,
                    "start_time" to (filterTimeState?.startTimeMillis ?: 0L),
                    "end_time" to (filterTimeState?.endTimeMillis ?: 0L),
                )
            )
            val report = response.data
            if (response.code != 0 || report == null) {
                // A failed request leaves the rows of the last period; the first one shows the empty page.
                if (loadState.value == LoadState.Loading) loadState.value = LoadState.Error
                return@launch
            }
            rows.clear()
            report.topn_statistics?.items.orEmpty().forEach { item ->
                rows.add(
                    listOf(
                        // A category opens the sales of its products in the same shop, period and order type.
                        TableCell(headerCells[0].width, item.name.orEmpty()) {
                            ReportNavigator.openTopProductReport(
                                id, item.category_id.orEmpty(), item.name.orEmpty(), filter, timeType,
                                orderTypeState.value, "",
                            )
                        },
                        TableCell(headerCells[1].width, (item.sales_quantity ?: 0).toString()),
                        TableCell(headerCells[2].width, CurrencyFormatter.formatPrice(item.sales_amount ?: 0L)),
                        TableCell(headerCells[3].width, String.format("%.2f", (item.sales_amount_ratio ?: 0.0) * 100)),
                    )
                )
            }
            loadState.value = LoadState.Completed
        }
    }
}

/**
 * The filter period a report screen was opened with: the caller's period (as JSON) under the caller's time type, or
 * today's period when none was passed.
 */
internal fun reportFilterTimeState(filterTimeJson: String, selectedTimeType: String): ReportFilterTimeStateModel {
    val type = ReportFilterTimeType.entries.firstOrNull { it.name == selectedTimeType } ?: ReportFilterTimeType.Today
    return GsonUtils.fromJson(filterTimeJson, ReportFilterTimeStateModel::class.java)?.also {
        it.selectedTimeType.value = type
        it.updateSelectedTimeTypeCycleTimeDescription()
    } ?: ReportFilterTimeStateModel().also { it.selectTimeType(type) }
}
