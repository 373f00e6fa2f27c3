/*
 * Shows a searchable, filterable grid of tables and switches between loading, content and empty
 * views based on the view model's load state. SearchTablePage picks the view. PageContentView
 * collects the paged table items, refreshes them when the view model sends a refresh event, and
 * shows a move-table confirmation dialog. PageBody lays out the search field, a two-column grid of
 * table cards and a filter bar. All three get their SearchTableViewModel from viewModel(), so
 * keyword, filter and dialog state live there, and tapping a card leads to that confirmation
 * dialog.
 */
@file:JvmName("SearchTablePageKt")

package com.fensaren.phone_table.table.ui.page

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
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems

import app.theme.AppColors

import com.fensaren.data.table.model.TableListItemModel
import com.fensaren.talmero.model.LoadState
import com.fensaren.talmero.ui.view.CommonEmpty
import com.fensaren.talmero.ui.view.CommonLoading
import com.fensaren.talmero.ui.view.CommonDialog
import com.fensaren.phone_table.R
import com.fensaren.talmero.ui.view.CommonAppBar
import com.fensaren.phone_table.table.ui.view.TablePageFilterBarView
import com.fensaren.phone_table.table.ui.view.TablePageSearchView
import app.table.listitem.TableListItemView
import com.fensaren.phone_table.table.view_model.SearchTableViewModel

@Composable
fun PageContentView() {
    val viewModel: SearchTableViewModel = viewModel()
    val tableChargeListItems = viewModel.getPagingData()?.collectAsLazyPagingItems()
    // The key is the items' hash code, so the collector restarts when a different items object
    // appears and refresh() reaches the list being shown. While pagingData is null, the safe call
    // skips the refresh.
    LaunchedEffect(tableChargeListItems.hashCode()) {
        viewModel.getEventFlow().collect {
            // Only the "refresh_table_list" event matters. Null and other events are ignored.
            if (it?.event == "refresh_table_list") {
                tableChargeListItems?.refresh()
            }
        }
    }
    Scaffold(topBar = {
        CommonAppBar(title = stringResource(R.string.table_choose_table_text))
    }) { innerPadding ->
        PageBody(viewModel, tableChargeListItems, innerPadding)
    }
    // The dialog is drawn after the Scaffold while moveTableVisible is true. A target status of
    // "empty" picks the plain move message, and any other status picks the order message. Both
    // have the table number formatted in. Confirming calls moveTable, and the other two actions
    // only dismiss.
    if (viewModel.getMoveTableVisible().value) {
        val text = if (viewModel.getTargetTableStatus() == "empty") {
            String.format(stringResource(R.string.table_move_table_tips), viewModel.getTargetTableNumber())
        } else {
            String.format(stringResource(R.string.table_move_table_order_tips), viewModel.getTargetTableNumber())
        }
        CommonDialog(
            visible = true,
            message = text,
            confirmClick = { viewModel.moveTable() },
            cancelClick = { viewModel.dismissMoveTableDialog() },
            onDismissRequest = { viewModel.dismissMoveTableDialog() }
        )
    }
}

@Composable
private fun PageBody(
    viewModel: SearchTableViewModel,
    tableListItems: LazyPagingItems<TableListItemModel>?,
    innerPadding: PaddingValues,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
            .background(AppColors.colorGray),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
                .padding(horizontal = 16.dp, vertical = 12.dp),
            contentAlignment = Alignment.TopStart
        ) {
            TablePageSearchView(keyword = viewModel.getKeywordState().value) {
                viewModel.searchByKeyword(it)
            }
        }
        Box(
            Modifier
                .fillMaxSize(), contentAlignment = Alignment.TopStart
        ) {
            tableListItems?.run {
                // The 48dp top padding leaves room for the filter bar. It is declared later in
                // the same Box, so it is drawn over the top of the grid.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(2),
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(top = 48.dp),
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    items(tableListItems.itemCount) { index ->
                        val item = tableListItems[index]!!
                        val status = item.status
                        val elapsedTime = item.use_duration
                        val tableNumber = item.table_num
                        val isImportant = item.is_urge
                        val amount = item.table_order_amount
                        // The company and VIP flags are constants, the same for every card, and
                        // are not read from the item.
                        val isCompany = true
                        val isVip = false
                        // A missing diner count is shown as 0.
                        val customerCount = item.number_of_diners ?: 0
                        val customerDirection = item.employee_name
                        TableListItemView(
                            status = status,
                            minutes = elapsedTime,
                            tableNumber = tableNumber,
                            isUrgent = isImportant,
                            amount = amount,
                            showPeople = isCompany,
                            peopleCount = customerCount,
                            remark = customerDirection
                        ) {
                            // The card passes id, number and status so the dialog can later choose
                            // its message from the status.
                            viewModel.openMoveTableDialog(
                                item.table_id,
                                item.table_num,
                                item.status
                            )
                        }
                    }
                }
            }
            tableListItems?.apply {
                // The empty message needs both conditions. For example, a keyword with no matches
                // ends paging with 0 items and shows it. While the first page is still loading,
                // endOfPaginationReached is false, so nothing is shown.
                if (loadState.append.endOfPaginationReached && tableListItems.itemCount == 0) {
                    CommonEmpty(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(top = 100.dp),
                        text = stringResource(R.string.table_no_matching_table))
                }
            }
            // Picking a filter reloads the list through refreshTableList with the chosen value.
            TablePageFilterBarView(viewModel.getFilterBarState()) {
                viewModel.refreshTableList(it)
            }
        }
    }
}

@Composable
fun SearchTablePage() {
    val viewModel: SearchTableViewModel = viewModel()
    // NoLoading draws nothing, Loading shows a full-screen spinner, and Completed shows the
    // content. Any other state falls through to a generic empty view padded 50dp from the top.
    when (viewModel.getLoadState().value) {
        LoadState.NoLoading -> {

        }

        LoadState.Loading -> {
            CommonLoading(
                modifier = Modifier.fillMaxSize()
            )
        }

        LoadState.Completed -> {
            PageContentView()
        }

        else -> {
            CommonEmpty(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(top = 50.dp)
            )
        }
    }
}
