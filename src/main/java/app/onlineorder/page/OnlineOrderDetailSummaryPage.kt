/*
 * Chooses what the online order detail screen shows from the view model's load state. Once loading
 * completes, it renders a gray, full-size lazy list whose items come from the shared
 * PageContentBuilder.
 */
package app.onlineorder.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.fensaren.talmero.ui.view.CommonLoading
import com.fensaren.talmero.ui.view.CommonEmpty
import app.theme.AppColors
import com.fensaren.talmero.model.LoadState
import com.fensaren.phone_order.online_synorio.view_model.OnlineOrderDetailViewModel

@Composable
fun OnlineOrderDetailSummaryPage() {
    // viewModel returns the instance scoped to the nearest ViewModelStoreOwner, so recompositions
    // reuse the same view model.
    val viewModel = viewModel<OnlineOrderDetailViewModel>()
    when(viewModel.loadState.value){
        LoadState.NoLoading->{}
        LoadState.Loading-> CommonLoading(modifier = Modifier.fillMaxSize())
        LoadState.Completed-> {
            PageContentView()
        }
        else->{
            CommonEmpty(modifier = Modifier.fillMaxSize().padding(top = 50.dp))
        }
    }
}

@Composable
fun PageContentView(){
    LazyColumn(modifier = Modifier.fillMaxSize().background(color = AppColors.colorGray),verticalArrangement = Arrangement.spacedBy(12.dp),content = PageContentBuilder.instance)
}
