/*
 * Shows the online more-reports section: a title followed by four tappable report rows separated
 * by dividers. A tap does not navigate here. It only hands a fixed report key string to the
 * selectShopRequest callback, so the caller decides what each key opens.
 */
package app.report.view2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.fensaren.phone_report.R

@Composable
fun MoreReportsContent(selectShopRequest: (String) -> Unit) {
    // Padding comes after the white background, so the 8 dp bottom gap is also painted white.
    val modifier = Modifier.fillMaxWidth()
        .background(Color.White)
        .padding(bottom = 8.dp)
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ReportTitleView(stringResource(R.string.report_more_reports))
        // Only this first row overrides contentPadding with a zero top, so it sits directly under
        // the title. The other rows keep MoreReportsItemView's default padding.
        MoreReportsItemView(
            icon = R.drawable.ic_report_checkout,
            title = stringResource(R.string.report_checkout_report),
            padding = PaddingValues(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 16.dp)
        ) {
            selectCheckoutReport(selectShopRequest)
        }
        DividerView()
        MoreReportsItemView(
            icon = R.drawable.ic_report_order_report,
            title = stringResource(R.string.report_order_report)
        ) {
            selectOrderReport(selectShopRequest)
        }
        DividerView()
        MoreReportsItemView(
            icon = R.drawable.ic_report_product_report,
            title = stringResource(R.string.report_online_product_report)
        ) {
            selectProductReport(selectShopRequest)
        }
        DividerView()
        MoreReportsItemView(
            icon = R.drawable.ic_report_tax,
            title = stringResource(R.string.report_tax_report)
        ) {
            selectTaxReport(selectShopRequest)
        }
    }
}

/**
 * The caller receives exactly these key strings, so renaming one changes what the callback is
 * handed for that row.
 */
private fun selectCheckoutReport(selectShopRequest: (String) -> Unit) {
    selectShopRequest.invoke("OnlineCheckoutReport")
}

private fun selectOrderReport(selectShopRequest: (String) -> Unit) {
    selectShopRequest.invoke("OnlineOrderReport")
}

private fun selectProductReport(selectShopRequest: (String) -> Unit) {
    selectShopRequest.invoke("OnlineProductReport")
}

private fun selectTaxReport(selectShopRequest: (String) -> Unit) {
    selectShopRequest.invoke("OnlineTaxReport")
}
