/*
 * Shows the unpaid-order screen as a search bar wired to UnpaidOrderViewModel, followed by the
 * order list once loading has completed. The bar reads its keyword from view-model state and sends
 * searches and filter resets back to the view model.
 */
package unpaidorder

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import app.order.compose.searchBar
import app.theme.AppColors
import com.fensaren.talmero.model.LoadState
import com.fensaren.phone_order.main_order.ui.view.UnpaidOrderListView
import com.fensaren.phone_order.main_order.view_model.UnpaidOrderViewModel

@Composable
fun UnpaidOrderPage() {
    // viewModel returns the instance held by the current ViewModelStoreOwner, so recomposition
    // reuses it.
    val viewModel = viewModel<UnpaidOrderViewModel>()
    Column(
        modifier = Modifier.fillMaxSize().background(AppColors.colorGray),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        searchBar(keyword = viewModel.keyword.value,
            onSearching = {viewModel.search(it)},
            onResetFilter = {viewModel.initFilters()}
        )
        // In any state other than Completed, only the search bar is shown.
        if (viewModel.loadState.value == LoadState.Completed){
            UnpaidOrderListView()
        }
    }
}
