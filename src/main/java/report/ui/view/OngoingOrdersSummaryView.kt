/*
 * Shows the ongoing online orders summary card: a header button that opens an explanatory dialog,
 * then a body chosen from the view model's ongoing load state. The header button sets a local
 * showTips flag, and the dialog below is emitted only while that flag is true. Both ways of
 * closing the dialog clear the flag again.
 */
package report.ui.view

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
import com.fensaren.phone_report.R
import com.fensaren.phone_report.main_report.view_model.NewReportViewModel
import com.fensaren.talmero.ui.view.CommonDialog
import com.fensaren.talmero.ui.view.CommonLoading

@Composable
fun ongoingOrdersSummaryView() {
    // viewModel() returns the instance scoped to the current ViewModelStoreOwner, so this card
    // reads the same NewReportViewModel that other composables under that owner use.
    val model: NewReportViewModel = viewModel()
    // remember keeps the flag across recompositions but not when this composable leaves the
    // composition.
    val showTips = remember { mutableStateOf(false) }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = Color.White)
            .padding(bottom = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ActionButton(stringResource(R.string.report_ongoing_orders_summary)) {
            showTips.value = true
        }
        // NoLoading draws nothing, Loading shows a 106 dp spinner, and Completed shows the unpaid
        // amount and order count read from the view model.
        when (model.getOnlineOngoingLoadState().value) {
            LoadState.NoLoading -> {}

            LoadState.Loading -> {
                CommonLoading(Modifier.fillMaxWidth().height(106.dp))
            }

            // Errors are not told apart from empty results here, and both show the same 200 dp
            // placeholder.
            LoadState.Error, LoadState.Empty -> {
                EmptyState(200.dp)
            }

            LoadState.Completed -> {
                AmountAndOrderView(
                    stringResource(R.string.report_amount),
                    model.getOnlineUnpaidAmount(),
                    stringResource(R.string.report_orders),
                    model.getOnlineUnpaidOrderQuantity()
                )
            }

            else -> {}
        }
    }
    // visible is always passed as true because this check alone decides whether the dialog is
    // emitted.
    if (showTips.value) {
        // Both onDismiss and the single button reset showTips, so the dialog closes the same way
        // whichever path the user takes.
        CommonDialog(
            visible = true,
            title = stringResource(R.string.report_ongoing_orders_summary),
            message = stringResource(R.string.report_online_ongoing_orders_tips),
            buttonArrangement = ButtonArrangement.Single,
            onDismiss = {
                showTips.value = false
            },
            onSingleButtonClicked = {
                showTips.value = false
            },
        )
    }
}
