package report.ui.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.fensaren.phone_report.curve_chart.model.CurveModel
import com.fensaren.phone_report.main_report.view_model.NewReportViewModel
import com.fensaren.phone_report.curve_chart.view.CurveChart
import app.date.TimezoneDateManager

/**
 * Curve chart for in-store order detail views.
 *
 * Reads data from NewReportViewModel.
 * When report_details is missing, a single zero point is shown.
 */
@Composable
fun InStoreOrderDetailCurveChart() {
    val newReportVM: NewReportViewModel = viewModel()
    // A null list gets the single zero point below; an empty list maps to an empty chart.
    val reportDetails = newReportVM.inStoreOrderDetail?.report_details
    // Only the first entry's date picks the format and chart type for every point; a null or blank
    // date keeps hourly.
    val date = reportDetails?.firstOrNull()?.date

    var dateFormat = "yyyy-MM-dd HH:mm"
    var chartType = "hour"
    // A date without a time part switches the chart to daily points
    date?.takeIf { !it.isBlank() }?.split(" ")?.takeIf { it.count() <= 1 }?.let { _ ->
        dateFormat = "yyyy-MM-dd"
        chartType = "day"
    }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 18.dp, end = 16.dp, bottom = 24.dp)
            .background(Color.White),
        contentAlignment = Alignment.TopStart
    ) {
        // Convert report details to chart data models
        val curveModels = reportDetails?.map {
            // A missing date, or one that fails to parse with the chosen format, is plotted at
            // time 0.
            val t = TimezoneDateManager.instance.parseDate(it.date.orEmpty(), dateFormat)?.time ?: 0L
            CurveModel(it.paid_amount ?: 0L, it.paid_quantity ?: 0, t)
        } ?: listOf(CurveModel(0, 0, 0L))

        // Width reported by the chart is stored in the view model and passed back as tableWidth.
        CurveChart(
            models = curveModels,
            height = newReportVM.tableWidth,
            mode = chartType,
            changeHeight = { newReportVM.setTableWidth(it.value) }
        )
    }
}
