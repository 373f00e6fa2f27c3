/*
 * Builds the in-store "more reports" panel on a full-width white background: a title, then seven
 * report rows separated by inset dividers. Each row passes a fixed key string to
 * selectShopRequest, so the caller chooses what to open from that key alone. Rows appear on screen
 * in the order they are written here.
 */
package app.report.view2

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
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import com.fensaren.phone_report.R

@Preview(showBackground = true)
@Composable
fun DividerView() {
    // The divider is inset only at the start, by 16dp, matching the rows' start padding, and it
    // runs to the right edge.
    Divider(modifier = Modifier.padding(start = 16.dp),
        color = AppColors.colorGray)
}

@Preview(showBackground = true)
@Composable
fun InStoreMoreReportsView(
    selectShopRequest: (String) -> Unit
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(bottom = 8.dp)
    ) {
        ReportTitleView(title = stringResource(id = R.string.report_more_reports))

        // Only this first row overrides padding, setting the top to 0dp because it sits directly
        // under the title. Every later row keeps the default 16dp on all sides.
        MoreReportsItemView(icon = R.drawable.ic_report_checkout,
            title = stringResource(R.string.report_checkout_report),
            padding = PaddingValues(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 16.dp)) { selectShopRequest("CheckoutReport") }

        // Dividers sit only between rows: six dividers for seven rows. A new row needs a divider
        // placed before it.
        DividerView()

        MoreReportsItemView(icon = R.drawable.ic_report_order_report,
            title = stringResource(R.string.report_order_report)) {selectShopRequest("InStoreOrderReport")}
        DividerView()
        MoreReportsItemView(icon = R.drawable.ic_report_product_report,
            title = stringResource(R.string.report_product_report)) {selectShopRequest("InStoreProductReport")}
        DividerView()
        MoreReportsItemView(icon = R.drawable.ic_report_tax,
            title = stringResource(R.string.report_tax_report)) {selectShopRequest("InStoreTaxReport")}
        DividerView()
        MoreReportsItemView(icon = R.drawable.ic_report_pay_in_out,
            title = stringResource(R.string.report_pay_in_pay_out)) {selectShopRequest("PayInOutReport")}
        DividerView()
        MoreReportsItemView(icon = R.drawable.ic_report_performance_report,
            title = stringResource(R.string.report_in_store_performance_report)) {selectShopRequest("StaffPerformanceReport")}
        DividerView()
        // The final row has no divider after it, so the panel ends on the Column's bottom padding.
        MoreReportsItemView(icon = R.drawable.ic_report_special_case,
            title = stringResource(R.string.report_in_store_special_case)) {selectShopRequest("InStoreOrderSpecialCaseReport")}
    }
}
