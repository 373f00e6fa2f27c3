/*
 * Chooses what the summary tab shows from the shared view model's loadState. Once loading has
 * completed it shows the store, payment and items sections; while loading it shows a full-size
 * spinner. NoLoading shows nothing, and any other state shows an empty placeholder.
 */
package online_synorio.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.theme.AppColors
import com.fensaren.talmero.model.LoadState
import com.fensaren.talmero.ui.view.CommonEmpty
import com.fensaren.talmero.ui.view.CommonLoading
import com.fensaren.phone_order.online_synorio.view_model.OnlineOrderDetailViewModel

@Composable
fun OnlineOrderDetailSummaryPage() {
    val viewModel: OnlineOrderDetailViewModel = viewModel()
    val loadState = viewModel.loadState.value
    when (loadState) {
        LoadState.Completed -> {
            PageContentView()
        }
        LoadState.Loading -> {
            CommonLoading(Modifier.fillMaxSize())
        }
        // This draws nothing, so the page stays blank until loadState changes.
        LoadState.NoLoading -> {

        }
        else -> {
            // Every state not matched above falls through to here and gets the empty placeholder,
            // pushed 50 dp down from the top.
            CommonEmpty(modifier = Modifier
                .fillMaxSize()
                .padding(top = 50.dp))
        }
    }

}
@Composable
private fun PageContentView() {
    // The three sections are stacked with 12 dp gaps over the surface color. Because the column is
    // lazy, each section is composed only when it scrolls into view.
    LazyColumn(
        Modifier
            .fillMaxSize()
            .background(AppColors.colorGray), verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        item(content = OnlineOrderDetailSummarySingletons.headerItem)
        item(content = OnlineOrderDetailSummarySingletons.listItem)
        item(content = OnlineOrderDetailSummarySingletons.moreInfoItem)
    }
}
