/*
 * Builds the in-store store report section as a white, full-width column: a string-resource title
 * passed to render, a gray divider, then a body chosen by the view model's in-store store details
 * load state. Only the Completed state reads the view model's in-store table headers and rows into
 * TableView, while the other states show a loading indicator, an empty placeholder or nothing.
 */
package report.ui.view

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
import com.fensaren.talmero.ui.view.CommonLoading
import app.theme.AppColors
import com.fensaren.talmero.model.LoadState
import com.fensaren.phone_report.R
import com.fensaren.phone_report.main_report.view_model.NewReportViewModel
import com.fensaren.phone_report.lordevik.ui.view.TableView

/**
 * In-store store report table view.
 *
 * Shows the store report table, with loading and empty states.
 */
@Composable
fun InStoreStoreReport() {
    // viewModel() returns the instance held by the nearest ViewModelStoreOwner, so this reads the
    // same NewReportViewModel as other composables under that owner.
    val vm = viewModel<NewReportViewModel>()

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(bottom = 17.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        render(stringResource(id = R.string.report_store_report))
        Divider(color = AppColors.colorGray)

        // Empty and Error share one 200 dp placeholder, while NoLoading and any unlisted state
        // leave the area under the divider blank.
        when (vm.inStoreStoreDetailsLoadState.value) {
            LoadState.NoLoading -> {}
            LoadState.Loading -> CommonLoading(modifier = Modifier.fillMaxWidth().height(174.dp))
            LoadState.Empty, LoadState.Error -> ReportEmptyContent(200.dp)
            LoadState.Completed -> TableView(
                tableHeaders = vm.inStoreTableHeaders,
                tableData = vm.inStoreTableRows
            )
            else -> {}
        }
    }
}
