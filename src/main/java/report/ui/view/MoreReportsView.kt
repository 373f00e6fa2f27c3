/*
 * Renders a full-width white "more reports" section with a title and four tappable report rows
 * separated by dividers. Each row only forwards a fixed report key string to the caller's
 * selectShopRequest callback, so what happens on a tap is decided entirely by the caller.
 */
package report.ui.view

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
fun moreReportsView(
    selectShopRequest: (String) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = Color.White)
            .padding(bottom = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ReportTitleView.render(title = stringResource(R.string.report_more_reports))
        // Only this first row passes explicit padding, with 0 dp at the top so it sits right under
        // the title; the other rows omit that argument.
        MoreReportsItemView(
            R.drawable.ic_report_checkout,
            stringResource(R.string.report_checkout_report),
            PaddingValues(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 16.dp),
        ) {
            // The caller receives these exact literal keys, so renaming any of them changes what
            // selectShopRequest has to match on.
            selectShopRequest("OnlineCheckoutReport")
        }
        DividerView()
        MoreReportsItemView(
            R.drawable.ic_report_order_report,
            stringResource(R.string.report_order_report),
        ) {
            selectShopRequest("OnlineOrderReport")
        }
        DividerView()
        MoreReportsItemView(
            R.drawable.ic_report_product_report,
            stringResource(R.string.report_online_product_report),
        ) {
            selectShopRequest("OnlineProductReport")
        }
        DividerView()
        MoreReportsItemView(
            R.drawable.ic_report_tax,
            stringResource(R.string.report_tax_report),
        ) {
            selectShopRequest("OnlineTaxReport")
        }
    }
}
