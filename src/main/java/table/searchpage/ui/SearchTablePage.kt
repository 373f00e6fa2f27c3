/*
 * Renders a table-search screen: SearchTablePage picks a loading, content or empty view from the
 * view model's load state, and PageContentView shows a keyword box, a two-column paged grid of
 * tables, a filter bar and a move-table confirmation dialog. Both composables get their
 * SearchTableViewModel through viewModel(), and the grid, search box, filter bar and dialog all
 * read from and report to it. Tapping a grid item records a target table, and the dialog shows
 * while moveDialogVisible is true. Confirming calls moveTable, while cancelling or dismissing
 * clears the target. A "refresh_table_list" event from the view model makes the grid reload its
 * paging data.
 */
package table.searchpage.ui

import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.compose.collectAsLazyPagingItems
import com.fensaren.talmero.ui.view.CommonDialog
import com.fensaren.talmero.ui.view.CommonLoading
import com.fensaren.talmero.ui.view.CommonEmpty
import app.table.listitem.TableListItemView
import app.table.listitem.TablePageSearchView
import app.theme.AppColors
import com.fensaren.talmero.model.LoadState
import com.fensaren.phone_table.R
import com.fensaren.phone_table.table.ui.view.TablePageFilterBarView
import com.fensaren.phone_table.table.view_model.SearchTableViewModel

/**
 * The Scaffold's content padding is deliberately discarded with an underscore, which is what this
 * lint suppression covers.
 */
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
private fun PageContentView() {
    val viewModel = viewModel<SearchTableViewModel>()
    val pagingItems = viewModel.pagingData?.collectAsLazyPagingItems()
    // The effect is keyed on the paging items' hash, so a change in it cancels the old event
    // collector and starts one bound to the current items. With no paging data the key is 0, and
    // events are still collected but the refresh call does nothing.
    LaunchedEffect(pagingItems?.hashCode() ?: 0) {
        viewModel.eventFlow.collect {
            if (it?.event == "refresh_table_list") {
                pagingItems?.refresh()
            }
        }
    }
    Scaffold(topBar = {}) { _ ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.White)
                .background(AppColors.colorGray),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White)
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // The box displays the keyword held in the view model, and every submitted keyword
                // goes to searchTables.
                TablePageSearchView(
                    keyword = viewModel.keywordState.value,
                ) {
                    viewModel.searchTables(it)
                }
            }
            // 整体容器
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart
            ) {
                if (pagingItems != null){
                    // The grid is pushed 48dp down because the filter bar is drawn after it in the
                    // same Box and therefore overlays its top.
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(2),
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(top = 48.dp),
                        contentPadding = PaddingValues(all = 16.dp),
                        verticalArrangement = Arrangement.spacedBy(16.dp),
                        horizontalArrangement = Arrangement.spacedBy(16.dp)
                    ){
                        items(
                            count = pagingItems.itemCount
                        ) {
                            // Reading by index also lets Paging load further pages as the user
                            // scrolls near the end.
                            val item = pagingItems[it]!!
                            TableListItemView(
                                tableStatus = item.status,
                                configDuration = item.use_duration,
                                tableNumber = item.table_num,
                                showUrgeIcon = item.is_urge,
                                tableOrderAmount = item.table_order_amount,
                                defaultHideTableOrderAmount = true,
                                isSpecialBackground = false,
                                numberOfDiners = item.number_of_diners ?: 0,
                                waiterName = item.employee_name,
                            ) {
                                // Passes the tapped table's id, number and status to the view
                                // model. The dialog below reads targetTableStatus and
                                // targetTableNumber from it.
                                viewModel.selectTargetTable(
                                    item.table_id,
                                    item.table_num,
                                    item.status
                                )
                            }
                        }
                    }
                }

                // The tip shows only after appending has reached the end with zero items, so it
                // stays hidden while the first page is still loading. For example, a keyword with
                // no hits gives endOfPaginationReached true and itemCount 0, which shows the tip.
                if(pagingItems != null &&  pagingItems.loadState.append.endOfPaginationReached && pagingItems.itemCount == 0){
                    CommonEmpty(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(top = 100.dp),
                        tip = stringResource(R.string.table_no_matching_table),
                    )
                }
                // 条件筛选
                TablePageFilterBarView( viewModel.filterBarState){
                    // 刷新列表
                    viewModel.refreshTableList(it)
                }
            }
        }
    }
    if (viewModel.moveDialogVisible.value) {
        // A status of "empty" picks the plain move wording, and any other status picks the wording
        // for a table with an order. The table number fills the format placeholder in either
        // string.
        val content = if (viewModel.targetTableStatus == "empty") {
            String.format(
                stringResource(id = R.string.table_move_table_tips),
                viewModel.targetTableNumber
            )
        } else {
            String.format(
                stringResource(id = R.string.table_move_table_order_tips),
                viewModel.targetTableNumber
            )
        }
        // show is fixed at true because the enclosing if already controls visibility.
        CommonDialog(
            show = true,
            title = content,
            onCancelClick = {
                viewModel.resetTargetTable()
            },
            onConfirmClick = {
                viewModel.moveTable()
            },
            onDismiss = {
                viewModel.resetTargetTable()
            }
        )
    }
}

@Composable
fun SearchTablePage() {
    val viewModel = viewModel<SearchTableViewModel>()
    // LoadState here is the app's model type, not Paging's load state.
    when (viewModel.loadState.value) {
        LoadState.Loading -> {
            CommonLoading(
                modifier = Modifier
                    .fillMaxSize()
            )
        }
        LoadState.Completed -> {
            PageContentView()
        }
        // NoLoading renders nothing. Every state not listed falls through to the empty view below.
        LoadState.NoLoading -> {

        }
        else -> {
            CommonEmpty(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(top = 50.dp))
        }
    }
}
