/*
 * Shows settlement history in a scaffold with its top bar and gray background, whose body follows
 * the view model's load state. Once loading completes, the content view collects the paging flow
 * into lazy items and lists them in a column with a scrollbar, or falls back to the same no-data
 * view. Both composables call viewModel(), so under one owner they share one
 * SettlementHistoryViewModel instance.
 */
package app.settlement.entertips

import android.annotation.SuppressLint
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.items
import com.fensaren.talmero.ui.view.CommonLoading
import com.fensaren.talmero.ui.view.CommonEmpty
import app.theme.AppColors
import app.topbar.SettlementHistoryTopBar
import com.fensaren.data.change_schedule.model.UnSettledTransactionModel
import com.fensaren.talmero.R
import com.fensaren.talmero.model.LoadState
import com.fensaren.talmero.settlement.page.listItemView
import com.fensaren.talmero.settlement.view_model.SettlementHistoryViewModel
import com.fensaren.talmero.ui.view.CommonLazyColumnScrollbar

/**
 * 结算历史页面
 */
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
fun SettlementHistoryPage() {
    val viewModel: SettlementHistoryViewModel = viewModel()
    Scaffold(
        topBar = SettlementHistoryTopBar.content,
        backgroundColor = AppColors.colorGray,
    ) { _ ->
        when (viewModel.loadState.value) {
            LoadState.Loading -> {
                CommonLoading(Modifier.fillMaxSize())
            }

            LoadState.Completed -> {
                SettlementHistoryPageContentView()
            }

            // NoLoading leaves the scaffold body empty.
            LoadState.NoLoading ->{}

            else -> {
                // Any state other than the three above shows the no-data text, 110dp down from the
                // top.
                CommonEmpty(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(top = 110.dp),
                    text = stringResource(R.string.common_no_data_yet)
                )
            }
        }
    }
}

//结算历史内容界面
@Composable
private fun SettlementHistoryPageContentView() {
    val viewModel: SettlementHistoryViewModel = viewModel()
    // If pagingDataFlow is null, lazyItems is null too and the no-data view below is shown.
    val lazyItems: LazyPagingItems<UnSettledTransactionModel>? = viewModel.pagingDataFlow?.collectAsLazyPagingItems()

    val listState: LazyListState = rememberLazyListState()

    // A null list counts as zero items, so the list is drawn only when at least one item is
    // loaded; with 0 items the no-data view appears instead.
    if ((lazyItems?.itemCount?:0) >0) {
        CommonLazyColumnScrollbar(listState, true) {
            // The column and the scrollbar wrapper share listState, so both follow the same scroll
            // position.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = listState,
                contentPadding = PaddingValues(top = 12.dp, bottom = 100.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                lazyItems?.run {
                    // Placeholder slots arrive as null and draw nothing.
                    items(lazyItems) {
                        // The second flag is true only for the record whose device_id equals the
                        // view model's deviceSn.
                        it?.let { value ->
                            listItemView(value, viewModel.deviceSn == value.device_id, true)
                        }
                    }
                }
            }
        }
    } else {
        CommonEmpty(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 110.dp),
            text = stringResource(R.string.common_no_data_yet)
        )
    }
}
