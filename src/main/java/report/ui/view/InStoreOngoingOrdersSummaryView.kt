/*
 * Draws a white summary card for in-store ongoing orders whose body depends on the view model's
 * in-store load state: a loading placeholder, an empty block, or the unpaid amount and order count
 * with the split-order paid amount below. A header tap flips a local flag that opens a tips
 * dialog, and dismissing the dialog clears the flag again.
 */
package report.ui.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.fensaren.talmero.ui.view.CommonLoading
import app.date.CurrencyFormatter
import app.theme.AppColors
import app.theme.AppTypography
import com.fensaren.talmero.model.LoadState
import com.fensaren.phone_report.R
import com.fensaren.phone_report.main_report.model.ReportTipsModel
import com.fensaren.phone_report.main_report.view_model.NewReportViewModel

@Composable
fun InStoreOngoingOrdersSummaryView() {
    // viewModel returns the instance scoped to the nearest ViewModelStoreOwner, so this card reads
    // the same NewReportViewModel as other composables under that owner.
    val reportViewModel = viewModel<NewReportViewModel>()
    // remember keeps the dialog flag across recompositions but not across a configuration change,
    // so the dialog closes on rotation.
    val showTips = remember { mutableStateOf(false) }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(bottom = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The header gets only a callback that sets showTips, which ties it to the dialog shown at
        // the end of this function.
        render(
            stringResource(R.string.report_ongoing_orders_summary),
            onViewDetailClick = { showTips.value = true })

        // NoLoading and any branch not listed here draw nothing, so the card shows only its header
        // and bottom padding.
        when (reportViewModel.inStoreOngoingLoadState.value) {
            LoadState.NoLoading -> {}
            LoadState.Loading -> CommonLoading(Modifier.fillMaxWidth().height(136.dp))
            // Empty and Error share one 200dp placeholder, so the user cannot tell a failed load
            // from an empty result.
            LoadState.Empty,
            LoadState.Error -> ReportEmptyContent(height = 200.dp)

            LoadState.Completed -> {
                AmountAndOrderView(
                    leftTitle = stringResource(R.string.report_unpaid_amount),
                    leftNumber = reportViewModel.inStoreUnpaidAmount,

                    rightTitle = stringResource(R.string.report_unpaid_orders),
                    rightNumber = reportViewModel.inStoreUnpaidOrderQuantity
                )
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, top = 12.dp, end = 16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // The colon is appended in code rather than stored in the string resource, and
                    // the tips dialog titles do the same.
                    Text(
                        text = "${stringResource(R.string.report_split_order_paid)}:",
                        style = AppTypography.bodyStyle()
                            .copy(color = AppColors.colorSecondary)
                    )
                    Text(
                        text = CurrencyFormatter.instance.formatAmount(reportViewModel.inStoreSplitPaidAmount),
                        style = AppTypography.bodyStyle()
                            .copy(color = AppColors.colorPrimaryVariant)
                    )
                }
            }

            else -> {}
        }
    }

    // The dialog is emitted after the Column rather than inside it, so it is not part of the
    // card's layout.
    if (showTips.value) {
        // The two tips follow the card's left-then-right order: unpaid amount first, then unpaid
        // orders.
        show(
            dialogTitle = stringResource(R.string.report_ongoing_orders_summary),
            tips = listOf(
                ReportTipsModel(
                    title = "${stringResource(R.string.report_unpaid_amount)}:",
                    content = stringResource(R.string.report_ongoing_sub_content_1)
                ), ReportTipsModel(
                    title = "${stringResource(R.string.report_unpaid_orders)}:",
                    content = stringResource(R.string.report_ongoing_sub_content_2)
                )
            ),
            onDismiss = { showTips.value = false }
        )
    }
}
