/*
 * Renders a white report card with a title row and a detail area, all driven by
 * ShopOrderReportViewModel. The title text depends on the view model's hourlyMode, and tapping the
 * "more" row asks the view model to open the order record with the current context. The detail
 * area reads detailReport. When that report has no items, it shows an empty state. Otherwise it
 * shows a two-entry legend and a curve chart built from the items. The chart hands a value back
 * through its trailing lambda to setTableWidth, and getTableWidth supplies the chart height on
 * each composition.
 */
package zalravik

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.theme.AppColors
import app.theme.AppTypography
import com.fensaren.phone_report.R
import com.fensaren.phone_report.curve_chart.model.CurveModel
import com.fensaren.phone_report.lordevik.view_model.ShopOrderReportViewModel
import com.fensaren.phone_report.curve_chart.view.CurveChart
import app.ext.clickableNoIndication
import report.ui.view.ReportEmptyContent

//日销售额详情
@Composable
fun Content() {
    // LocalContext can only be read in composable scope, so the context is captured here for use
    // inside the click lambda below.
    val context = LocalContext.current
    // viewModel() returns the instance held by the nearest ViewModelStoreOwner, so this content
    // shares its state with anything else using that owner.
    val reportViewModel: ShopOrderReportViewModel = viewModel()
    Column(
        modifier = Modifier
            .padding(top = 12.dp)
            .fillMaxWidth()
            .background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        //标题
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(52.dp)
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            //详情标题
            val tips = if (reportViewModel.hourlyMode.value) {
                // hourlyMode.value picks between the hourly and the daily detail title.
                stringResource(R.string.report_hourly_detail)
            } else {
                stringResource(R.string.report_daily_detail)
            }
            // weight(1f) lets the title take all leftover width, which pushes the "more" row to
            // the end of the title row.
            Text(
                text = tips,
                modifier = Modifier.weight(1f),
                style = AppTypography
                    .title
                    .copy(color = AppColors.colorPrimaryVariant)
            )
            //查看更多
            Row(
                modifier = Modifier.clickableNoIndication {
                    // Uses the context captured at the top of the composable.
                    reportViewModel.openOrderRecord(context)
                },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Text(
                    text = stringResource(R.string.report_order_detail),
                    style = AppTypography.body.copy(color = AppColors.colorBackground)
                )
                // The arrow is decorative, so contentDescription is null and accessibility
                // services skip it.
                Image(
                    painter = painterResource(R.drawable.ic_more_grey),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(start = 4.dp)
                        .size(16.dp)
                )
            }
        }
        //详情内容(左右 16dp、上下 24dp 的间隔)
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 24.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // A null report and a report whose items are null or empty both fall into the
            // empty-content branch.
            val detailReport = reportViewModel.detailReport.value
            val items = detailReport?.items
            if (items.isNullOrEmpty()) {
                ReportEmptyContent()
            } else {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    //标签
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // An 8dp square in colorOnError marks the sales amount entry of the
                        // legend.
                        Box(
                            modifier = Modifier
                                .size(8.dp)
                                .background(AppColors.colorOnError)
                        )
                        // The 10dp spacers separate each swatch from its label.
                        Spacer(modifier = Modifier.width(10.dp))
                        //销售额
                        Text(
                            text = stringResource(R.string.report_total_amount),
                            style = AppTypography
                                .body
                                .copy(color = AppColors.colorPrimaryVariant)
                        )
                        // The 24dp gap separates the amount entry from the order count entry.
                        Spacer(modifier = Modifier.width(24.dp))
                        // An 8dp square in colorPrimary marks the order count entry.
                        Box(
                            modifier = Modifier
                                .size(8.dp)
                                .background(AppColors.colorPrimary)
                        )
                        Spacer(modifier = Modifier.width(10.dp))
                        //订单笔数
                        Text(
                            text = stringResource(R.string.report_orders),
                            style = AppTypography
                                .body
                                .copy(color = AppColors.colorPrimaryVariant)
                        )
                    }
                    // Each item becomes a CurveModel of amount, quantity and timestamp, in that
                    // order, with null fields replaced by zero. For example, an item with
                    // order_amount null, order_quantity 3 and time_stamp 1000 maps to
                    // CurveModel(0, 3, 1000).
                    val list = reportViewModel.detailReport.value!!.items!!.map {
                        CurveModel(
                            it.order_amount ?: 0L,
                            it.order_quantity ?: 0,
                            it.time_stamp ?: 0L
                        )
                    }
                    // The width stored in the view model is converted to dp and passed to the
                    // chart as its height.
                    val tableWidth = reportViewModel.getTableWidth().dp
                    // A report without time_type falls back to "day" as the chart mode.
                    val timeType = reportViewModel.detailReport.value?.time_type ?: "day"

                    //曲线图
                    CurveChart(
                        models = list,
                        height = tableWidth,
                        mode = timeType
                    ) {
                        // The value passed to the chart's trailing lambda is stored through
                        // setTableWidth, the same store that getTableWidth reads to size the
                        // chart.
                        reportViewModel.setTableWidth(it.value)
                    }
                }
            }
        }
    }
}
