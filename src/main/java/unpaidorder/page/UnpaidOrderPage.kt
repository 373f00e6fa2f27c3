/*
 * Renders the unpaid-order screen as a full-size column with a search bar on top and the order
 * list below, both driven by one UnpaidOrderViewModel. Events from the bar pass through private
 * helpers into the view model, and the page recomposes from the view model's keyword and loadState
 * values.
 */
package unpaidorder.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel

import app.theme.AppColors

import com.fensaren.talmero.model.LoadState
import com.fensaren.phone_order.main_order.ui.view.SearchBarView
import com.fensaren.phone_order.main_order.ui.view.UnpaidOrderListView
import com.fensaren.phone_order.main_order.view_model.UnpaidOrderViewModel

@Composable
fun UnpaidOrderPage() {
    // viewModel() returns the instance held by the nearest ViewModelStoreOwner, so the keyword and
    // load state outlive recomposition.
    val viewModel = viewModel<UnpaidOrderViewModel>()
    Column(
        modifier = Modifier.fillMaxSize().background(AppColors.colorGray),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The first parameter of the search bar is left at its default value
        SearchBarView(
            keyword = viewModel.keyword.value,
            onChange = { text -> onTextChanged(viewModel, text) },
            onFilterClick = { onRefresh(viewModel) }
        )

        // The list is composed only in the Completed state; any other state leaves just the search
        // bar.
        if(viewModel.loadState.value == LoadState.Completed) {
            UnpaidOrderListView()
        }
    }
}

/**
 * Each text change passes the full current text straight to search, with no debouncing here.
 */
private fun onTextChanged(viewModel: UnpaidOrderViewModel, text: String) {
    viewModel.search(text)
}

/**
 * The bar's refresh action is routed to showFilterDialog.
 */
private fun onRefresh(viewModel: UnpaidOrderViewModel) {
    viewModel.showFilterDialog()
}
