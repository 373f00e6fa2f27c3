/*
 * Renders the online store section of a report as a white full-width column with a title, a gray
 * divider and a body chosen from the onlineStoreDetailsLoadState of a NewReportViewModel. Headers
 * and rows for the table come from that same view model, so it must hold them by the time the
 * state reads Completed.
 */
package report.ui.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.fensaren.talmero.ui.view.CommonLoading
import app.theme.AppColors
import com.fensaren.talmero.model.LoadState
import com.fensaren.phone_report.R
import com.fensaren.phone_report.main_report.view_model.NewReportViewModel
import com.fensaren.phone_report.lordevik.ui.view.TableView

@Composable
fun OnlineStoreReportContent() {

    // Fails fast when no owner is provided; otherwise the viewModel call returns the instance
    // already stored in that owner, creating it on first use, so every report view resolved this
    // way reads the same data.
    val newReportViewModel =
        LocalViewModelStoreOwner.current?.run {
            androidx.lifecycle.viewmodel.compose.viewModel<NewReportViewModel>(
                viewModelStoreOwner = this
            )
        } ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")

    Column(
        modifier = Modifier.run {
            fillMaxWidth()

                .background(
                    color = androidx.compose.ui.graphics.Color.White,
                ).padding(bottom = 24.dp)
        },

        ) {


        //Common title
        ReportTitleView(stringResource(R.string.report_store_report))

        Divider(
            color = AppColors.colorGray,
        )

        // Empty and Error share one branch body, so a failed load looks the same as a load with no
        // data.
        when (newReportViewModel.onlineStoreDetailsLoadState.value) {
            // Nothing is drawn below the divider until a load has started.
            LoadState.NoLoading -> {}
            LoadState.Loading -> {
                // The loading placeholder is 150dp high, shorter than the 200dp used by the empty
                // and error branches.
                CommonLoading(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(150.dp)
                )
            }

            LoadState.Empty -> {
                ReportEmptyContent(height = 200.dp)
            }

            LoadState.Completed -> {
                // Expansion is turned off, so the table shows its rows as given.
                TableView(
                    headers = newReportViewModel.onlineStoreTableHeaders,
                    rows = newReportViewModel.onlineStoreTableRows,
                    isAvailableExpand = false,
                )
            }

            LoadState.Error -> {
                ReportEmptyContent(height = 200.dp)
            }
        }
    }


}
