/*
 * Shows new orders under a search bar bound to NewOrderViewModel: text changes go to search,
 * filter taps to showFilterDialog, and the shown keyword comes back from the view model's state.
 */
package unpaidorder

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import app.order.compose.searchBar
import app.theme.AppColors
import com.fensaren.talmero.model.LoadState
import com.fensaren.phone_order.main_order.ui.view.NewOrderListView
import com.fensaren.phone_order.main_order.view_model.NewOrderViewModel

@Composable
fun NewOrderPage() {

    val model: NewOrderViewModel = viewModel()


    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.colorGray)
    ) {

        searchBar(
            keyword = model.keyword.value,
            onSearchChange = model::search,
            onFilterClick = model::showFilterDialog
        )

        // In any other load state only the search bar is shown, with no list below it.
        if (model.loadState.value == LoadState.Completed) {
            NewOrderListView()
        }
    }

}
