/*
 * Builds a white, full-width card listing more reports: a title, then seven tappable report
 * entries separated by inset dividers. Each entry only calls the caller-supplied selectShopRequest
 * with a fixed string key, so what happens on tap is decided by the caller. The order of calls in
 * the Column is the order on screen.
 */
package report.ui.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import com.fensaren.phone_report.R

/**
 * Thin gray separator inset 16 dp from the start, matching the 16 dp start padding the first entry
 * sets, so the line does not run to the card's leading edge.
 */
@Composable
fun DividerView() {
    Divider(
        modifier = Modifier.padding(start = 16.dp),
        color = AppColors.colorGray,
    )
}

/**
 * selectShopRequest receives one of seven fixed keys, one per entry. They are plain strings, so
 * the caller must compare against exactly these spellings.
 */
@Composable
fun InStoreMoreReportsView(
    selectShopRequest: (String) -> Unit
) {
    // The 8 dp bottom padding gives space under the last entry, which has no divider after it.
    Column(
        Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(bottom = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // The title comes first, so the first entry below it can drop its top padding.
        ReportTitleView.render(title = stringResource(id = R.string.report_more_reports))

        // Only this first entry sets its own padding: top is 0 because the title sits directly
        // above. The later entries use MoreReportsItemView's default padding.
        MoreReportsItemView(
            iconRes = R.drawable.ic_report_checkout,
            title = stringResource(id = R.string.report_checkout_report),
            padding = PaddingValues(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 16.dp),
            onClick = {
                selectShopRequest("CheckoutReport")
            })
        // Dividers go only between entries, so seven entries get six dividers.
        DividerView()

        MoreReportsItemView(
            iconRes = R.drawable.ic_report_order_report,
            title = stringResource(id = R.string.report_order_report),
            onClick = {
                selectShopRequest("InStoreOrderReport")
            })
        DividerView()

        MoreReportsItemView(
            iconRes = R.drawable.ic_report_product_report,
            title = stringResource(id = R.string.report_product_report),
            onClick = {
                selectShopRequest("InStoreProductReport")
            })
        DividerView()

        MoreReportsItemView(
            iconRes = R.drawable.ic_report_tax,
            title = stringResource(id = R.string.report_tax_report),
            onClick = {
                selectShopRequest("InStoreTaxReport")
            })
        DividerView()

        MoreReportsItemView(
            iconRes = R.drawable.ic_report_pay_in_out,
            title = stringResource(id = R.string.report_pay_in_pay_out),
            onClick = {
                selectShopRequest("PayInOutReport")
            })
        DividerView()

        MoreReportsItemView(
            iconRes = R.drawable.ic_report_performance_report,
            title = stringResource(id = R.string.report_in_store_performance_report),
            onClick = {
                selectShopRequest("StaffPerformanceReport")
            })
        DividerView()

        // Last entry: no divider follows, and the Column's bottom padding closes the card.
        MoreReportsItemView(
            iconRes = R.drawable.ic_report_special_case,
            title = stringResource(id = R.string.report_in_store_special_case),
            onClick = {
                selectShopRequest("InStoreOrderSpecialCaseReport")
            })
    }
}
