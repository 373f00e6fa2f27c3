/*
 * Draws the online store report card with a title, a divider and then a body chosen by
 * onlineStoreDetailsState from the shared NewReportViewModel. Once loading completes it shows a
 * table built from the view model's onlineStoreRows and onlineColumns. Before that it shows
 * nothing while idle, a loading placeholder, or one empty view for both errors and empty results.
 */
package app.report.view2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.fensaren.talmero.model.LoadState
import com.fensaren.talmero.ui.view.CommonLoading
import com.fensaren.phone_report.R
import com.fensaren.phone_report.main_report.view_model.NewReportViewModel
import com.fensaren.phone_report.lordevik.ui.view.WrapContentTableView
import app.theme.AppColors

@Composable
fun OnlineStoreReportView() {
    val parentViewModel = viewModel<NewReportViewModel>()
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(0.dp, 0.dp, 0.dp, 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // No clickTip handler is passed here, unlike the completed-orders card.
        ReportTitleView(stringResource(R.string.report_store_report))
        Divider(color = AppColors.colorGray)
        when (parentViewModel.onlineStoreDetailsState.value) {
            LoadState.NoLoading -> {

            }
            // This loading placeholder is 150 dp tall, shorter than the 200 dp empty view.
            LoadState.Loading -> {
                CommonLoading(
                    Modifier
                        .fillMaxWidth()
                        .height(150.dp)
                )
            }
            LoadState.Error,LoadState.Empty->{
                ReportEmptyView(height = 200.dp)
            }

            LoadState.Completed -> {
                // Rows and columns are read straight from the view model when the state is
                // Completed, so both must be filled before that state is set, and hasFixed is
                // passed as false.
                WrapContentTableView(
                    tableRowHeader = parentViewModel.onlineColumns,
                    tableRowList = parentViewModel.onlineStoreRows
                )
            }
        }
    }
}
