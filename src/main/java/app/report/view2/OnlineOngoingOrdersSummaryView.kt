/*
 * Shows the online ongoing-orders summary card and its help dialog, using load state and figures
 * read from the shared NewReportViewModel. The card is always drawn: a title row, then content
 * picked by onlineOngoingState. That content is nothing, a spinner, a placeholder, or the unpaid
 * amount and order count. Tapping the title's tip icon sets a remembered flag that opens the
 * dialog, and either dialog callback clears it.
 */
package app.report.view2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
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
fun OnlineOngoingOrdersSummaryView() {
    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so report views
    // under the same owner share the loaded figures.
    val model: NewReportViewModel = viewModel()
    // remember keeps the flag across recompositions only, so an open dialog closes if this
    // composable leaves the composition.
    val showTips = remember { mutableStateOf(false) }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(bottom = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ReportTitleView(
            title = stringResource(R.string.report_ongoing_orders_summary),
            onClick = {
                showTips.value = true
            }
        )
        when (model.onlineOngoingState.value) {
            // NoLoading leaves the card as just its title and bottom padding.
            LoadState.NoLoading -> {
            }

            LoadState.Loading -> {
                // The fixed 106dp height keeps the card from collapsing while data loads.
                CommonLoading(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(106.dp)
                )
            }

            // Error reuses the empty placeholder, so a failed load looks the same as having no
            // orders.
            LoadState.Empty, LoadState.Error -> {
                ReportEmptyView(200.dp)
            }

            LoadState.Completed -> {
                AmountAndOrderView(
                    amountTitle = stringResource(R.string.report_amount),
                    amount = model.onlineUnpaidAmount,
                    orderTitle = stringResource(R.string.report_orders),
                    orderCount = model.onlineUnpaidQuantity
                )
            }
        }
    }

    // The dialog is composed only while the flag is true, which is why visible is passed as true.
    if (showTips.value) {
        CommonDialog(
            visible = true,
            title = stringResource(R.string.report_ongoing_orders_summary),
            message = stringResource(R.string.report_online_ongoing_orders_tips),
            arrangement = ButtonArrangement.Single,
            confirmClick = {
                showTips.value = false
            },
            onDismissRequest = {
                showTips.value = false
            }
        )
    }
}
