/*
 * Renders a white report card summarizing in-store orders that are still in progress, with a title
 * that opens an explanatory tips dialog. The card body follows the view model's
 * inStoreOngoingState: nothing, a loading placeholder, an empty view, or the unpaid amount and
 * count plus the split-order paid amount. A local boolean state, set and cleared by the two
 * private extensions at the end, controls whether the dialog is composed after the card.
 */
package app.report.view2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.theme.AppColors
import app.theme.AppTypography
import com.fensaren.talmero.model.LoadState
import com.fensaren.talmero.ui.view.CommonLoading
import com.fensaren.phone_report.R
import com.fensaren.phone_report.main_report.model.ReportTipsModel
import com.fensaren.phone_report.main_report.view_model.NewReportViewModel
import com.fensaren.project_common.utils.PriceFormatter

@Composable
fun InStoreOngoingOrdersSummaryView() {
    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so this card
    // reads the same state as other composables that request NewReportViewModel in that scope.
    val viewModel = viewModel<NewReportViewModel>()
    // remember keeps the flag across recompositions only; it is not rememberSaveable, so it resets
    // to false when the composition is recreated.
    val showTips = remember { mutableStateOf(false) }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(bottom = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ReportTitleView(title = stringResource(R.string.report_ongoing_orders_summary), onClick = {
            showTips.showTips()
        })
        // Reading .value here subscribes this composable, so it recomposes whenever the load state
        // changes.
        when (viewModel.inStoreOngoingState.value) {
            LoadState.NoLoading -> {
                //no-op
            }
            LoadState.Loading -> {
                CommonLoading(modifier = Modifier
                    .fillMaxWidth()
                    .height(136.dp))
            }
            // Errors and empty results share one placeholder, so a failed load looks the same as
            // having no data.
            LoadState.Empty, LoadState.Error -> {
                ReportEmptyView(height = 200.dp)
            }
            // The unpaid amount and quantity go to AmountAndOrderView as they are, while the split
            // paid amount is formatted here with the currency symbol.
            LoadState.Completed -> {
                AmountAndOrderView(
                    amountTitle = stringResource(id = R.string.report_unpaid_amount),
                    amount = viewModel.inStoreUnpaidAmount,
                    orderTitle = stringResource(id = R.string.report_unpaid_orders),
                    orderCount = viewModel.inStoreUnpaidQuantity
                )

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, end = 16.dp, top = 12.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(id = R.string.report_split_order_paid) + ":",
                        style = AppTypography.body.copy(color = AppColors.colorSecondary)
                    )

                    Text(
                        text = PriceFormatter.formatWithSymbol(viewModel.splitPaidAmount),
                        style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant)
                    )
                }
            }
        }
    }

    // The dialog sits after the Column rather than inside it and is composed only while the flag
    // is true; its trailing lambda clears the flag so a later title tap can open it again.
    if (showTips.value) {
        // Each tip pairs a label shown in the card with its explanation, reusing the same string
        // resources as the card.
        val list = listOf(
            ReportTipsModel(
                title = stringResource(R.string.report_unpaid_amount) + ":",
                content = stringResource(R.string.report_ongoing_sub_content_1)
            ),
            ReportTipsModel(
                title = stringResource(R.string.report_unpaid_orders) + ":",
                content = stringResource(R.string.report_ongoing_sub_content_2)
            )
        )
        ReportTipsDialog(title = stringResource(R.string.report_ongoing_orders_summary), tipsList = list) {
            showTips.hideTips()
        }
    }
}

/**
 * showTips is called from the title's tips tap and hideTips from the dialog's trailing lambda.
 */
private fun MutableState<Boolean>.showTips() {
    value = true
}

private fun MutableState<Boolean>.hideTips() {
    value = false
}
