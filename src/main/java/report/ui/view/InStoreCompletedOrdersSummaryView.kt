/*
 * Draws the in-store completed-orders summary card from a `NewReportViewModel` and picks its body
 * from the model's load state. A header with a tips action sits on top. Tapping tips sets a local
 * flag, and that flag shows a one-button explanation dialog, composed after the column. Once
 * loading has completed, rows for paid, refunded, tax and net sales amounts are read from the
 * model's summary object.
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
import androidx.compose.runtime.setValue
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
fun InStoreCompletedOrdersSummaryView() {
    // `viewModel()` returns the instance scoped to the current ViewModelStoreOwner, so this card
    // reads the same report data as other composables under that owner.
    val model = viewModel<NewReportViewModel>()
    // `remember` keeps the dialog flag across recompositions, but it is reset if the composable
    // leaves the composition.
    var showTipsDialog by remember { mutableStateOf(false) }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(bottom = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        render(
            title = stringResource(R.string.report_completed_orders_summary),
            tipsClick = {
                showTipsDialog = true
            }
        )
        // `Empty` and `Error` render the same placeholder, so the user sees no difference between
        // them, and `NoLoading` shows only the header.
        when (model.inStoreCompletedLoadState.value) {
            LoadState.NoLoading -> {
            }

            LoadState.Loading -> {
                // The fixed 174dp height keeps the card from collapsing while data loads.
                CommonLoading(modifier = Modifier
                    .fillMaxWidth()
                    .height(174.dp)
                )
            }
            LoadState.Empty, LoadState.Error -> {
                ReportEmptyContent(peekHeight = 200.dp)
            }
            LoadState.Completed -> {
                // If the state is `Completed` but the summary is still null, nothing is drawn
                // below the header.
                model.inStoreCompletedSummary?.let {
                    ThemeColors()
                    // Only the paid row and the tax row receive a breakdown list; the refund and
                    // net sales rows pass none.
                    renderInfoView(
                        title = stringResource(R.string.report_total_paid),
                        it.paid_quantity,
                        it.paid_amount,
                        margin = PaddingValues(horizontal = 16.dp),
                        items = model.inStoreSummaryItems
                    )
                    renderInfoView(
                        title = stringResource(R.string.report_total_refund),
                        it.refunded_quantity,
                        it.refunded_amount,
                        sign = "-",
                        margin = PaddingValues(
                            start = 16.dp, end = 16.dp, top = 12.dp
                        ),
                    )
                    // The check is strictly greater than zero, so a tax total of 0 hides the tax
                    // row entirely.
                    if (it.payable_tax_total > 0) {
                        // The tax row passes 0 as its quantity, because tax has an amount but no
                        // order count.
                        renderInfoView(
                            title = stringResource(R.string.common_tax_amount),
                            0,
                            it.payable_tax_total,
                            sign = "-",
                            margin = PaddingValues(
                                start = 16.dp, end = 16.dp, top = 12.dp
                            ),
                            items = model.inStoreTaxItems
                        )
                    }
                    // Net sales passes neither a sign nor items, only the amount with a zero
                    // quantity.
                    renderInfoView(
                        stringResource(R.string.print_actual_sales),
                        0,
                        it.net_sales_amount,
                        margin = PaddingValues(
                            start = 16.dp, end = 16.dp, top = 12.dp
                        ),
                    )
                }
            }
        }
    }

    // Both confirm and dismiss clear the flag, so the dialog closes whichever way it is left.
    if (showTipsDialog) {
        val title = stringResource(R.string.report_completed_orders_summary)
        val subTitle = stringResource(R.string.report_completed_orders_tips)
        CommonDialog(
            visible = true,
            title = title,
            subtitle = subTitle,
            buttonArrangement = ButtonArrangement.Single,
            onConfirm = {
                showTipsDialog = false
            },
            onDismiss = {
                showTipsDialog = false
            },
        )
    }
}
