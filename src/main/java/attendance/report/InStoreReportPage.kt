/*
 * Lays out the in-store report as one gray, full-size lazy column of sections, showing the sales
 * summary and the shop comparison only when the matching view model flags are true at composition
 * time; the shop-selection callback is handed unchanged to the last section.
 */
package attendance.report

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.theme.AppColors
import com.fensaren.phone_report.main_report.view_model.NewReportViewModel
import report.ui.view.InStoreMoreReportsView

@Composable
fun InStoreReportPage(selectShopRequest: (String) -> Unit) {
    val viewModel: NewReportViewModel = viewModel()

    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.colorGray)
    ) {
        item { InStoreTotalPointView() }
        item { InStoreReceivedPaymentView() }
        item { InStoreExpenseView() }
        if (viewModel.salesSummaryEntrance.value) {
            item { InStoreSalesSummaryView() }
        }
        if (viewModel.allShopsSelected.value) {
            item { InStoreCompareShopsSalesView() }
        }
        item {
            Spacer()
            InStoreMoreReportsView(selectShopRequest = selectShopRequest)
        }
    }
}

// Fixed 12dp vertical gap between report sections
@Composable
fun Spacer() {
    // Passing a Modifier picks the Compose foundation Spacer overload, so this call does not
    // recurse into the zero-argument Spacer defined here.
    Spacer(Modifier.height(12.dp))
}
