/*
 * Shows the card summarising completed online orders, using data held by the shared
 * NewReportViewModel. A header with a "more" action opens an explanatory dialog. The body depends
 * on onlineCompletedLoadState: a placeholder, a loading spinner, or amount rows built from
 * onlineCompletedSummary. Whether the dialog is shown is kept in local remembered state, separate
 * from the view model.
 */
package report.ui.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.fensaren.talmero.ui.view.CommonDialog
import com.fensaren.talmero.ui.view.CommonLoading
import com.fensaren.talmero.model.LoadState
import com.fensaren.talmero.ui.view.ButtonArrangement
import com.fensaren.phone_report.R
import com.fensaren.phone_report.main_report.view_model.NewReportViewModel

@Composable
fun OnlineCompletedOrdersSummaryView() {
    val model: NewReportViewModel = viewModel()
    // Whether the info dialog is open. It starts closed, is set by the header's more action, and
    // is cleared by either dialog button.
    val dialogState = remember { mutableStateOf(false) }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(top = 0.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        render(title = stringResource(id = R.string.report_completed_orders_summary), onMoreClicked = {
            dialogState.value = true
        })
        // Reading through a delegated State makes this composable recompose whenever the view
        // model changes the load state.
        val loadState by model.onlineCompletedLoadState
        when (loadState) {
            // Errors use the same 200dp empty placeholder as Empty, so the user cannot tell a
            // failed load from having no data.
            LoadState.Empty, LoadState.Error -> ReportEmptyContent(minHeight = 200.dp)
            LoadState.Loading -> CommonLoading(modifier = Modifier
                .fillMaxWidth()
                .height(150.dp))
            LoadState.Completed -> {
                // If the state is Completed but the summary is null, only the header is shown.
                model.onlineCompletedSummary?.let { summary ->
                    renderInfoView(
                        title = stringResource(R.string.report_amount),
                        count = summary.paid_quantity,
                        amount = summary.paid_amount,
                        margin = PaddingValues(horizontal = 16.dp),
                        items = model.onlineSummaryItems
                    )
                    // The tax row appears only when payable_tax_total is non-null and converts to
                    // a positive Long. For example, a value of 0 hides the row.
                    summary.payable_tax_total?.let { tax ->
                        if (tax.toLong() > 0) {
                            // The tax row has count 0 and a "-" sign, and it lists onlineTaxItems
                            // instead of the paid items.
                            renderInfoView(
                                title = stringResource(R.string.common_tax_amount),
                                count = 0,
                                amount = tax.toLong(),
                                sign = "-",
                                margin = PaddingValues(start = 16.dp, top = 12.dp, end = 16.dp),
                                items = model.onlineTaxItems
                            )
                        }
                    }
                    // The net sales row passes no items and is shown whenever a summary exists,
                    // even if there is no tax row.
                    renderInfoView(
                        title = stringResource(R.string.print_actual_sales),
                        count = 0,
                        amount = summary.net_sales_amount,
                        margin = PaddingValues(start = 16.dp, top = 12.dp, end = 16.dp)
                    )
                }
            }
            else -> {}
        }
    }
    // The dialog is composed only while the flag is true. Both the confirm and dismiss callbacks
    // reset the flag, so either one closes it.
    if (dialogState.value) {
        CommonDialog(visible = true, title = stringResource(R.string.report_completed_orders_summary), content = stringResource(R.string.report_online_completed_orders_tips), arrangement = ButtonArrangement.Single, onPositionClicked = {
            dialogState.value = false
        }, onDismissClicked = {
            dialogState.value = false
        })
    }
}
