/*
 * Shows the new-order screen: a search bar bound to the view model's searchText, with the order
 * list below it. Typing forwards each change to search, and the filter button opens the filter drawer.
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
import com.fensaren.phone_order.main_order.ui.view.NewOrderListView
import com.fensaren.phone_order.main_order.ui.view.SearchBarView
import com.fensaren.phone_order.main_order.view_model.NewOrderViewModel

@Composable
fun NewOrderPage() {
    val viewModel = viewModel<NewOrderViewModel>()
    Column(
        modifier = Modifier.fillMaxSize().background(AppColors.colorGray),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SearchBarView(
            keyword = viewModel.searchKeyword.value,
            onChange = {
                viewModel.search(it)
            },
            onFilterClick = { viewModel.openFilter() })
        // In any other load state only the search bar is drawn, so the list never appears while
        // loading or after a failure.
        if (viewModel.loadState.value == LoadState.Completed) {
            NewOrderListView()
        }
    }
}
