/*
 * Charts the current report's sales and order counts over time, reading the report from the shared
 * NewReportViewModel. The height that CurveChartContent reports is stored via setTableMinWidth and
 * read back as tableMinWidth when this view composes.
 */
package app.report.view2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.fensaren.phone_report.curve_chart.model.CurveModel
import com.fensaren.phone_report.main_report.view_model.NewReportViewModel

import app.common.util.TimezoneDateManager


import com.fensaren.phone_report.curve_chart.view.CurveChart

@Composable
fun InStoreOrderDetailCurveChartView() {
    val viewModel = viewModel<NewReportViewModel>()
    val report = viewModel.inStoreOrderDetail
    val reportDetail = report?.report_details?.firstOrNull()
    var format = "yyyy-MM-dd HH:mm"
    var unit = "hour"
    // Dates without a time part are charted per day
    reportDetail?.date?.let {
        // A date shaped like yyyy-MM-dd splits into one piece, so the chart uses day mode; adding
        // an HH:mm part gives two pieces and keeps it hourly. The choice made from this one detail
        // applies to every row.
        if (it.isNotBlank() && it.split(" ").size <= 1) {
            format = "yyyy-MM-dd"
            unit = "day"
        }
    }
    val modifier = Modifier.fillMaxWidth()
        .padding(start = 16.dp, top = 18.dp, end = 16.dp, bottom = 24.dp)
        .background(Color.White)

    // Missing amounts become 0, and a missing or unparsable date gives timeStamp 0. A null detail
    // list falls back to one all-zero point, but an empty list stays empty.
    var reportDetails = report?.report_details?.map {
        CurveModel(
            amount = it.paid_amount ?: 0,
            quantity = it.paid_quantity ?: 0,
            timeStamp = TimezoneDateManager
                .parseDate(it.date ?: "", format)?.time ?: 0
        )
    } ?: listOf(CurveModel(0, 0, 0))

    val tableMinWidth = viewModel.getTableMinWidth()
    Box(modifier, contentAlignment = Alignment.TopStart) {
        CurveChart(
            reportDetails, tableMinWidth.dp, unit, changeHeight = {
                setChartHeight(viewModel, it)
            })
    }
}

private fun setChartHeight(viewModel: NewReportViewModel, it: Dp) {
    viewModel.setTableMinWidth(it.value)
}
