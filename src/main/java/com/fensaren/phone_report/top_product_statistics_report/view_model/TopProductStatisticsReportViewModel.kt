/*
 * The product sales report of one category: the sales of each product (or of each extra needing) in the period and
 * order type the category report was showing, as table rows (name, quantity, amount, share of the amount). A product
 * opens its sales detail.
 */
package com.fensaren.phone_report.top_product_statistics_report.view_model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.date.CurrencyFormatter
import app.report.route.ReportNavigator
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.StringUtils
import com.fensaren.data.report.repository.ReportRepository
import com.fensaren.data.report.repository.getTopDishDetailReportOrError
import com.fensaren.phone_report.R
import com.fensaren.phone_report.lordevik.model.TableCell
import com.fensaren.phone_report.main_report.model.ReportFilterTimeStateModel
import com.fensaren.phone_report.telrizo.view_model.reportFilterTimeState
import com.fensaren.talmero.model.LoadState
import kotlinx.coroutines.launch

/**
 * Keeps the routed request values so selectType can request again with only data_type changed. The
 * period stays the one initialize built.
 */
class TopProductStatisticsReportViewModel(
    private val reportRepository: ReportRepository,
) : ViewModel() {
    private var shopId = ""
    private var categoryId = ""
    private var orderType = ""
    private var deliveryPlatform = ""
    /**
     * Null only before initialize, and a request made then would send 0 for both start and end.
     */
    private var filterTimeState: ReportFilterTimeStateModel? = null
    /**
     * Set to Loading only by initialize, so reloads from selectType never show Loading again.
     */
    private val loadState = mutableStateOf(LoadState.NoLoading)
    /**
     * Starts as "spu". Any other value is sent as data_type unchanged and gets the extra-needing
     * header.
     */
    private val selectedType = mutableStateOf("spu")
    /**
     * Header cells, empty until the first successful answer. They are rebuilt on each success
     * because the first column's title depends on the type.
     */
    private val tableCells = mutableStateListOf<TableCell>()
    private val tableRows = mutableStateListOf<List<TableCell>>()

    fun initialize(
        shopId: String,
        categoryId: String,
        filterTimeJson: String,
        selectedTimeType: String,
        orderType: String,
        deliveryPlatform: String,
    ) {
        this.shopId = shopId
        this.categoryId = categoryId
        this.orderType = orderType
        this.deliveryPlatform = deliveryPlatform
        filterTimeState = reportFilterTimeState(filterTimeJson, selectedTimeType)
        loadState.value = LoadState.Loading
        loadReport()
    }

    fun loadState(): MutableState<LoadState> = loadState

    /** "spu" (products) or "extra_needings". */
    fun selectedType(): MutableState<String> = selectedType

    /**
     * Selecting the type already shown is ignored, so reselecting it sends no request.
     */
    fun selectType(type: String) {
        if (type == selectedType.value) return
        selectedType.value = type
        loadReport()
    }

    fun tableCells(): List<TableCell> = tableCells

    fun tableRows(): List<List<TableCell>> = tableRows

    /**
     * Earlier requests are not cancelled. Instead, each answer is checked against the type still
     * selected before it is applied.
     */
    private fun loadReport() {
        val type = selectedType.value
        viewModelScope.launch {
            // Reused below for the detail route, so a product opens with this request's period.
            val filter = filterTimeState
            val response = reportRepository.getTopDishDetailReportOrError(
                mapOf(
                    "shop_id" to shopId,
                    "category_id" to categoryId,
                    "data_type" to type,
                    "order_type" to orderType,
                    "delivery_platform" to deliveryPlatform,
                    "start_time" to (filter?.startTimeMillis ?: 0L),
                    "end_time" to (filter?.endTimeMillis ?: 0L),
                )
            )
            // Drops an answer for a type no longer selected. For example, switching from spu to
            // extra_needings and back before that answer lands drops the extra_needings answer.
            if (type != selectedType.value) return@launch
            val report = response.data
            if (response.code != 0 || report == null) {
                // A failed request leaves the rows shown; the first one shows the empty page.
                if (loadState.value == LoadState.Loading) loadState.value = LoadState.Error
                return@launch
            }
            val header = listOf(
                TableCell(140, StringUtils.getString(if (type == "spu") R.string.report_product else R.string.report_extra_needing)),
                TableCell(80, StringUtils.getString(R.string.report_qty)),
                TableCell(120, StringUtils.getString(R.string.report_amount)),
                TableCell(80, "%"),
            )
            // Header and rows are replaced together on success, after the staleness and error
            // checks.
            tableCells.clear()
            tableCells.addAll(header)
            tableRows.clear()
            // Null entries and a missing list are skipped, giving an empty table.
            report.products.orEmpty().filterNotNull().forEach { product ->
                val name = product.name.orEmpty()
                // Only spu rows get an action, which opens the product detail with this row's name
                // and spu_id, the same period (as JSON and type name), the order type and the
                // platform. The last cell is the rate times 100 with two decimals in the default
                // locale, so 0.1234 becomes 12.34.
                tableRows.add(
                    listOf(
                        TableCell(header[0].width, name, if (type == "spu") {
                            {
                                ReportNavigator.openProductDetailReport(
                                    name, shopId, product.spu_id.orEmpty(), GsonUtils.toJson(filter),
                                    filter?.selectedTimeType?.value?.name.orEmpty(), orderType, deliveryPlatform,
                                )
                            }
                        } else null),
                        TableCell(header[1].width, (product.sales_quantity ?: 0).toString()),
                        TableCell(header[2].width, CurrencyFormatter.formatPrice(product.sales_amount ?: 0L)),
                        TableCell(header[3].width, String.format("%.2f", (product.sales_amount_rate ?: 0.0) * 100)),
                    )
                )
            }
            loadState.value = LoadState.Completed
        }
    }
}
