/*
 * Renders the online completed-orders summary card: a title row whose tip action opens an
 * explanatory dialog, then content chosen by the view model's online load state. Once loaded, it
 * shows the paid amount with product rows, an optional tax block and the net sales line. A local
 * showTips flag links the title's click handler to the dialog, whose callbacks both clear it.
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
import androidx.compose.runtime.MutableState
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
fun OnlineCompletedOrdersSummaryView() {
    val model = viewModel<NewReportViewModel>()
    // remember keeps the flag across recompositions, and it starts false again whenever this
    // composable re-enters composition.
    val showTips = remember { mutableStateOf(false) }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(bottom = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        ReportTitleView(stringResource(id = R.string.report_completed_orders_summary)) {
            showTips.value = true
        }
        // Empty and Error share one placeholder, and NoLoading draws nothing below the title.
        when (model.onlineCompletedState.value) {
            LoadState.Loading -> CommonLoading(Modifier.fillMaxWidth().height(150.dp))
            LoadState.Empty, LoadState.Error -> ReportEmptyView(200.dp)
            // With Completed but a null onlineSummary, nothing renders below the title.
            LoadState.Completed -> model.onlineSummary?.let {
                CompletedOrdersInfoView(
                    title = stringResource(id = R.string.report_amount),
                    count = it.paid_quantity,
                    amount = it.paid_amount,
                    margin = PaddingValues(horizontal = 16.dp),
                    items = model.onlineProductRows,
                )
                // The tax block appears only when payable_tax_total is non-null and its Long value
                // is positive, so a total of 0 hides it.
                it.payable_tax_total?.let { taxTotal ->
                    val taxAmount = taxTotal.toLong()
                    if (taxAmount > 0) {
                        // Tax has no item count, so quantity is 0 and quantityText supplies the
                        // displayed value.
                        CompletedOrdersInfoView(
                            title = stringResource(id = R.string.common_tax_amount),
                            count = 0,
                            amount = taxAmount,
                            prefix = "-",
                            margin = PaddingValues(start = 16.dp, top = 12.dp, end = 16.dp),
                            items = model.onlineTaxRows
                        )
                    }
                }
                // Net sales is shown whenever a summary exists, with no detail rows.
                CompletedOrdersInfoView(
                    title = stringResource(id = R.string.print_actual_sales),
                    count = 0,
                    amount = it.net_sales_amount,
                    margin = PaddingValues(start = 16.dp, top = 12.dp, end = 16.dp),
                )
            }

            LoadState.NoLoading -> {}
        }
    }
    // The dialog is composed only while the flag is true, so show is always passed as true, and
    // clearing the flag is what hides it.
    if (showTips.value) {
        CommonDialog(
            visible = true,
            title = stringResource(id = R.string.report_completed_orders_summary),
            message = stringResource(id = R.string.report_online_completed_orders_tips),
            arrangement = ButtonArrangement.Single,
            onDismissRequest = { dismissTips(showTips) },
            confirmClick = { closeTips(showTips) }
        )
    }
}

/**
 * Dismissing and confirming both clear the same flag, which removes the dialog on the next
 * recomposition.
 */
private fun dismissTips(showTips: MutableState<Boolean>) {
    showTips.value = false
}

private fun closeTips(showTips: MutableState<Boolean>) {
    showTips.value = false
}
