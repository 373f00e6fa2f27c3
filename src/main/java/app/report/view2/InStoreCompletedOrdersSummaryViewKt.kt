/*
 * Draws the in-store completed orders summary card on the report screen, reading load state and
 * figures from the shared NewReportViewModel. Under the title, the body follows
 * inStoreCompletedState: nothing while idle, a loading placeholder, an empty view for errors or
 * empty results, and once completed a chart with paid, refund, optional tax and actual sales rows.
 * A local flag set by the title's tip action shows a single-button dialog that explains the
 * figures.
 */
package app.report.view2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.fensaren.talmero.model.LoadState
import com.fensaren.talmero.ui.view.ButtonArrangement
import com.fensaren.talmero.ui.view.CommonLoading
import com.fensaren.talmero.ui.view.CommonDialog
import com.fensaren.phone_report.R
import com.fensaren.phone_report.main_report.view_model.NewReportViewModel

@Composable
fun InStoreCompletedOrdersSummaryView() {
    // viewModel() returns the instance scoped to the current ViewModelStoreOwner, so under the
    // same owner this card shares data with sibling report views such as OnlineStoreReportView.
    val parentViewModel = viewModel<NewReportViewModel>()
    // remember keeps the dialog flag across recompositions but does not save it across
    // configuration changes, so the dialog closes when the screen is recreated.
    val showTipsDialog = remember { mutableStateOf(false) }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(0.dp, 0.dp, 0.dp, 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ReportTitleView(stringResource(R.string.report_completed_orders_summary),
            onClick = {
                showTipsDialog.value = true
            })
        when (parentViewModel.inStoreCompletedState.value) {
            // The idle state draws nothing under the title.
            LoadState.NoLoading -> {

            }

            // The loading placeholder is 174 dp tall, and the empty view below it is 200 dp.
            LoadState.Loading -> {
                CommonLoading(
                    Modifier
                        .fillMaxWidth()
                        .height(174.dp)
                )
            }

            // Errors and empty results look the same to the user.
            LoadState.Error, LoadState.Empty -> {
                ReportEmptyView(height = 200.dp)
            }

            LoadState.Completed -> {
                val summary = parentViewModel.inStoreSummary
                // A Completed state with a null summary shows only the title.
                if (summary != null) {
                    // The paid row is the only one here that gets the inStoreSummaryItems payment
                    // breakdown.
                    InStoreOrderDetailCurveChartView()
                    CompletedOrdersInfoView(
                        title = stringResource(R.string.report_total_paid),
                        count = summary.paid_quantity,
                        amount = summary.paid_amount,
                        margin = PaddingValues(16.dp, 0.dp, 16.dp, 0.dp),
                        items = parentViewModel.inStoreSummaryItems
                    )
                    // The refund row carries the "-" tag and no breakdown list.
                    CompletedOrdersInfoView(
                        title = stringResource(R.string.report_total_refund),
                        count = summary.refunded_quantity,
                        amount = summary.refunded_amount,
                        prefix = "-",
                        margin = PaddingValues(16.dp, 12.dp, 16.dp, 0.dp)
                    )
                    // The tax row appears only when payable_tax_total is above zero, its count is
                    // fixed at 0, and it lists inStoreTaxItems.
                    if (summary.payable_tax_total > 0L) {
                        CompletedOrdersInfoView(
                            title = stringResource(R.string.common_tax_amount),
                            count = 0,
                            amount = summary.payable_tax_total,
                            prefix = "-",
                            margin = PaddingValues(16.dp, 12.dp, 16.dp, 0.dp),
                            items = parentViewModel.inStoreTaxItems
                        )
                    }

                    // Actual sales uses net_sales_amount with count 0 and no tag.
                    CompletedOrdersInfoView(
                        title = stringResource(R.string.print_actual_sales),
                        count = 0,
                        amount = summary.net_sales_amount,
                        margin = PaddingValues(16.dp, 12.dp, 16.dp, 0.dp)
                    )
                }
            }
        }
    }

    // The dialog is composed after the Column and only while the flag is true, so state is always
    // true here, and both its single button and its dismissal clear the flag to close it.
    if (showTipsDialog.value) {
        CommonDialog(
            visible = true,
            title = stringResource(id = R.string.report_completed_orders_summary),
            message = stringResource(id = R.string.report_completed_orders_tips),
            arrangement = ButtonArrangement.Single,
            confirmClick = {
                showTipsDialog.value = false
            },
            onDismissRequest = {
                showTipsDialog.value = false
            })
    }
}
