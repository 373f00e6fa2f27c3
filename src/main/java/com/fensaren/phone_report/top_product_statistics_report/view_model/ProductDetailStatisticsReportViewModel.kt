/*
 * The sales detail of one product in the period and order type the product report was showing: its total quantity
 * and sales, and the sales of each of its attributes as table rows (name, quantity, amount).
 */
package com.fensaren.phone_report.top_product_statistics_report.view_model

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.date.CurrencyFormatter
import com.blankj.utilcode.util.StringUtils
import com.fensaren.data.report.repository.ReportRepository
import com.fensaren.data.report.repository.dishDetailReportCall
import com.fensaren.phone_report.R
import com.fensaren.phone_report.lordevik.model.TableCell
import com.fensaren.phone_report.telrizo.view_model.reportFilterTimeState
import com.fensaren.talmero.model.LoadState
import kotlinx.coroutines.launch

/**
 * The only request is the one initialize starts, and nothing here requests the detail again.
 */
class ProductDetailStatisticsReportViewModel(
    private val reportRepository: ReportRepository,
) : ViewModel() {
    private val loadState = mutableStateOf(LoadState.NoLoading)

    var title = ""
        private set
    val totalQuantity = mutableStateOf(0)
    val totalSales = mutableStateOf(0L)
    /**
     * Header cells. Each row cell reuses the width of its column's header cell, so the rows line
     * up with the header.
     */
    val tableCells = listOf(
        TableCell(160, StringUtils.getString(R.string.report_extra_needing)),
        TableCell(80, StringUtils.getString(R.string.report_qty)),
        TableCell(120, StringUtils.getString(R.string.report_amount)),
    )
    val tableRows = mutableStateListOf<List<TableCell>>()

    fun initialize(
        productName: String,
        shopId: String,
        spuId: String,
        filterTimeJson: String,
        selectedTimeType: String,
        orderType: String,
        deliveryPlatform: String,
    ) {
        title = productName
        // Kept only for this call. When the JSON gives no model, the period of the selected type
        // is built, with Today used for an unknown type name.
        val filter = reportFilterTimeState(filterTimeJson, selectedTimeType)
        loadState.value = LoadState.Loading
        // The job is not kept, so each initialize call starts its own request and each answer is
        // applied as it returns.
        viewModelScope.launch {
            val response = reportRepository.dishDetailReportCall(
                mapOf(
                    "shop_id" to shopId,
                    "spu_id" to spuId,
                    "order_type" to orderType,
                    "delivery_platform" to deliveryPlatform,
                    "start_time" to filter.startTimeMillis,
                    "end_time" to filter.endTimeMillis,
                )
            )
            val detail = response.data
            // A failed answer marks Error and leaves the title, totals and rows as they were.
            if (response.code != 0 || detail == null) {
                loadState.value = LoadState.Error
                return@launch
            }
            if (title.isEmpty()) title = detail.spu_name.orEmpty()
            totalQuantity.value = detail.total_sales_quantity ?: 0
            totalSales.value = detail.total_sales_amount ?: 0L
            // Cleared before refilling, so a second answer replaces the rows instead of appending
            // to them.
            tableRows.clear()
            // One row per attribute. No attribute list gives no rows, a missing quantity shows 0
            // and a missing amount is formatted as 0.
            detail.attribute_details.orEmpty().forEach { attribute ->
                tableRows.add(
                    listOf(
                        TableCell(tableCells[0].width, attribute.name.orEmpty()),
                        TableCell(tableCells[1].width, (attribute.sales_quantity ?: 0).toString()),
                        TableCell(tableCells[2].width, CurrencyFormatter.formatPrice(attribute.sales_amount ?: 0L)),
                    )
                )
            }
            loadState.value = LoadState.Completed
        }
    }

    fun loadState() = loadState
}
