/*
 * Shows the settlement history under a titled top bar and chooses the body from the view model's
 * load state: a spinner while loading, the paged list once completed, nothing for NoLoading, and
 * an empty-state message for any other state. The content view gets the same view model instance,
 * since viewModel() is scoped to the same owner. It collects that view model's paging data and
 * shows either a list with a scrollbar or the same empty message. Each row is flagged when its
 * device_id equals the view model's deviceSn.
 */
package com.fensaren.talmero.settlement.page

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.compose.collectAsLazyPagingItems
import app.theme.AppColors
import com.fensaren.talmero.R
import com.fensaren.talmero.model.LoadState
import com.fensaren.talmero.settlement.view_model.SettlementHistoryViewModel
import com.fensaren.talmero.ui.view.CommonEmpty
import com.fensaren.talmero.ui.view.CommonLazyColumnScrollbar
import com.fensaren.talmero.ui.view.CommonLoading

@Composable
fun SettlementHistoryPage() {
    val viewModel: SettlementHistoryViewModel = viewModel()
    Scaffold(
        topBar = {
            TopAppBar(title = { Text(text = stringResource(R.string.settlement_history)) })
        },
        backgroundColor = AppColors.colorGray,
    ) {
        // Any LoadState not matched above falls through to the else branch and shows the
        // empty-state message.
        when (viewModel.loadState.value) {
            LoadState.Loading -> CommonLoading(modifier = Modifier.fillMaxSize())
            LoadState.Completed -> SettlementHistoryPageContentView()
            LoadState.NoLoading -> Unit
            else -> CommonEmpty(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(top = 110.dp),
                text = stringResource(R.string.common_no_data_yet)
            )
        }
    }

}

@Composable
fun SettlementHistoryPageContentView() {
    val viewModel: SettlementHistoryViewModel = viewModel()
    // A null pagingData leaves settlements null, which leads to the empty message below.
    val settlements = viewModel.getPagingData()?.collectAsLazyPagingItems()
    val listState = rememberLazyListState()
    // An itemCount of 0 also shows the empty message, including while the first page is still
    // loading, because Paging reports 0 items until data arrives.
    if (settlements != null && settlements.itemCount > 0 ){
        CommonLazyColumnScrollbar(listState = listState, true){
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize(),
                state = listState,
                contentPadding = PaddingValues( top = 12.dp, bottom = 100.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                if (settlements != null) {
                    // Rows still being loaded arrive as null placeholders and render nothing.
                    items(count = settlements.itemCount){ index ->
                        val item = settlements[index]
                        if (item != null) {
                            // The deviceSn argument is a Boolean that is true only for settlements
                            // recorded on this view model's device.
                            settlementListItemView(item = item, isCurrentDevice = viewModel.getDeviceSn() == item.device_id, true)
                        }
                    }
                }
            }
        }
    }else{
        CommonEmpty(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 110.dp),
            text = stringResource(R.string.common_no_data_yet)
        )
    }

}
