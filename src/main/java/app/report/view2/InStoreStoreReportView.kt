/*
 * Renders the in-store store report card: a white, full-width column with a title, a divider and a
 * body chosen by the report view model's store-details load state. The view model comes from the
 * nearest ViewModelStoreOwner, so this card shares one instance with other views under that owner.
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
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import app.theme.AppColors
import com.fensaren.talmero.model.LoadState
import com.fensaren.talmero.ui.view.CommonLoading
import com.fensaren.phone_report.R
import com.fensaren.phone_report.main_report.view_model.NewReportViewModel
import com.fensaren.phone_report.lordevik.ui.view.WrapContentTableView

@Composable
fun InStoreStoreReportView() {
    // Composing this without a provided owner throws IllegalStateException with this message.
    val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    }
    val reportViewModel: NewReportViewModel = viewModel(viewModelStoreOwner)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(bottom = 17.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
    ) {
        ReportTitleView(stringResource(id = R.string.report_store_report))

        Divider(
            color = AppColors.colorGray
        )
        when (reportViewModel.storeDetailsState.value) {
            // NoLoading draws nothing, leaving only the title and divider.
            LoadState.NoLoading -> {

            }

            LoadState.Loading -> {
                // A fixed 174dp height keeps the card from collapsing while data loads.
                CommonLoading(modifier = Modifier.fillMaxWidth().height(174.dp))
            }

            // Errors reuse the empty placeholder, so a failed load looks the same as no data.
            LoadState.Empty, LoadState.Error -> {
                ReportEmptyView(200.dp)
            }

            LoadState.Completed -> {
                // Completed state shows the view model's in-store columns and store rows as a
                // table.
                WrapContentTableView(
                    tableRowHeader = reportViewModel.inStoreColumns,
                    tableRowList = reportViewModel.inStoreStoreRows
                )
            }
        }


    }
}
