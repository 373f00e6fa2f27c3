/*
 * Builds the online report as a gray, full-size lazy column of point, payment and expense
 * sections, adding the sales summary only when the view model's online flag is true; the selection
 * callback goes to the closing more-reports section.
 */
package attendance.report

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import app.theme.AppColors
import com.fensaren.phone_report.main_report.view_model.NewReportViewModel
import view.moreReportsView

@Composable
fun OnlineReportPage(selectShopRequest: (String) -> Unit) {
    val viewModel: NewReportViewModel = viewModel()
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.colorGray)
    ) {
        item { onlineTotalPointView() }
        item { receivedPaymentView() }
        item { onlineExpenseView() }
        if (viewModel.onlineSalesSummaryEnabled.value) {
            item { onlineSalesSummaryView() }
        }

        item {
            // Resolves to the zero-argument Spacer in this package, giving the same 12dp gap as
            // the in-store page.
            Spacer()
            moreReportsView(selectShopRequest = selectShopRequest)
        }
    }
}
