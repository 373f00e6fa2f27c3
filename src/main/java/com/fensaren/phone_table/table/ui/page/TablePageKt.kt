/*
 * Shows the dining-table screen: a loading or empty state, or a diner-count bottom sheet wrapped
 * around a searchable, filterable, pull-to-refresh two-column grid of paged table cards. Tapping
 * an empty table either opens order placement at once or, when the view model requires a guest
 * count, stores the table's ID and name in shared state and shows the sheet. Committing the sheet
 * opens order placement with the entered count. Tapping an occupied table with orders opens its
 * detail and clears its badge; without orders it marks the table selected. The view model's event
 * flow drives full list refreshes or in-place updates of one loaded item.
 */
package com.fensaren.phone_table.table.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import app.theme.AppColors
import app.table.navigation.TableNavigator
import navigation.PhoneOrderNavigator
import com.fensaren.data.table.model.TableListItemModel
import com.fensaren.talmero.model.LoadState
import com.fensaren.talmero.table.view.EditPeopleDiningNumberSheetView
import com.fensaren.talmero.ui.view.CommonEmpty
import com.fensaren.talmero.ui.view.CommonLoading
import com.fensaren.talmero.ui.view.CommonDialog
import com.fensaren.talmero.ui.view.showSheet
import com.fensaren.phone_table.R
import com.fensaren.phone_table.table.model.TableBadgeModel
import com.fensaren.phone_table.table.model.TablePageFilterBarStateModel
import com.fensaren.phone_table.table.model.clear
import com.fensaren.phone_table.table.ui.view.TablePageFilterBarView
import com.fensaren.phone_table.table.ui.view.TableBadgeView
import app.table.listitem.TableListItemView
import com.fensaren.phone_table.table.ui.view.TablePageSearchBarView
import com.fensaren.phone_table.table.view_model.TableViewModel
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.SwipeRefreshIndicator
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/** **桌台UI组件 */
@Composable
fun TablePage(fragment: Fragment) {
    val viewModel: TableViewModel = viewModel()
    val loadState = viewModel.loadState.value
    // Reading loadState.value makes this recompose when the state changes; NoLoading draws
    // nothing, and any state not listed falls to the empty view.
    when (loadState) {
        LoadState.NoLoading -> {}
        LoadState.Loading -> CommonLoading(modifier = Modifier.fillMaxSize())
        LoadState.Completed -> {
            // These two states are remembered above the sheet so that the grid inside it (writer)
            // and the sheet's title and commit handler (readers) share the same values.
            val selectedTableName = remember { mutableStateOf("") }
            val selectedTableID   = remember { mutableStateOf("") }
            EditPeopleDiningNumberSheetView(
                peopleNumber = 1,
                tableNumber = selectedTableName.value,
                onConfirm = { value -> showTableInfoDialog(selectedTableID, selectedTableName, value) },
                content = { state, scope -> BottomSheetContent(fragment, selectedTableID, selectedTableName, state, scope) },
            )
        }
        else -> CommonEmpty(modifier = Modifier
            .fillMaxSize()
            .padding(top = 50.dp),)
    }
}
/**
 * Runs when the sheet is committed, reading the ID and name that onSheetOpen stored when a table
 * card was tapped.
 */
private fun showTableInfoDialog(
    selectedTableID: MutableState<String>,
    selectedTableName: MutableState<String>,
    value: Int,
) {
    PhoneOrderNavigator.openPlaceOrder(
        tableId      = selectedTableID.value,
        tableNum     = selectedTableName.value,
        peopleNumber = value
    )
}
@Composable
private fun BottomSheetContent(fragment: Fragment,
    selectedTableID: MutableState<String>, selectedTableName: MutableState<String>,
    state: ModalBottomSheetState, scope :CoroutineScope,
) {
    PageContentView(fragment = fragment) { tableID, tableName ->
        onSheetOpen(selectedTableID, selectedTableName, scope, state, tableID, tableName)
    }
}
/**
 * Writes the ID and name before launching showSheet, so the sheet opens with the tapped table's
 * number already set.
 */
private fun onSheetOpen(selectedTableID: MutableState<String>, selectedTableName: MutableState<String>,
                scope :CoroutineScope, state: ModalBottomSheetState, tableID: String, tableName: String) {
    selectedTableID.value = tableID
    selectedTableName.value = tableName
    scope.launch { showSheet(state) }
}

@Composable
private fun PageContentView(fragment: Fragment, onTableSelected: (id: String, num: String) -> Unit) {
    val viewModel: TableViewModel = viewModel()
    // Null when the view model exposes no paging data; every later use is null-guarded, and
    // TableGridContent draws nothing in that case.
    val tableData = viewModel.pagingData?.collectAsLazyPagingItems()

    // Keyed on the paging items' hash, so the collector restarts whenever a different
    // LazyPagingItems instance is produced; a null value hashes to 0.
    LaunchedEffect(tableData.hashCode()) {
        viewModel.eventFlow.collect { item ->
            if (item == null) return@collect
            when (item.event) {
                "refresh_table_list" -> tableData?.refresh()
                "refresh_table_by_id" -> {
                    val model = item.data as TableListItemModel
                    // Looks only at already loaded items (null placeholders are skipped by it?.)
                    // and overwrites the first one whose table_id matches; if none matches,
                    // nothing changes.
                    tableData?.itemSnapshotList?.find { it?.table_id == model.table_id }?.apply {
                        table_id             = model.table_id
                        shop_id              = model.shop_id
                        table_num            = model.table_num
                        status               = model.status
                        use_duration         = model.use_duration
                        order_ids            = model.order_ids
                        table_order_amount   = model.table_order_amount
                        unpaid_amount        = model.unpaid_amount
                    }
                }
            }
        }
    }

    val gridState = rememberLazyGridState()
    // True only while the grid sits at its very top (index 0, offset 0); it enables
    // pull-to-refresh so dragging down mid-list scrolls rather than refreshes.
    val showScrollTop = remember { mutableStateOf(true) }
    LaunchedEffect(gridState) {
        // distinctUntilChanged writes the state only when the at-top answer flips, not on every
        // scroll pixel.
        snapshotFlow { gridState.firstVisibleItemIndex to gridState.firstVisibleItemScrollOffset }.map { (index, offset) -> offset == 0 && index == 0 }.distinctUntilChanged().collect { showScrollTop.value = it }
    }

    Column(
        modifier            = Modifier.fillMaxSize().background(Color.White).background(AppColors.colorGray),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TablePageSearchBarView(viewModel.keyword.value) { newKeyword -> onSearchTextChanged(viewModel, newKeyword) }
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            // The indicator spins while the paging refresh load is in progress, whether started by
            // the pull or by a refresh event.
            val toggleState         = rememberSwipeRefreshState(isRefreshing = tableData?.loadState?.refresh is androidx.paging.LoadState.Loading)
            // The 48dp top padding leaves room for the FilterBar, which is drawn later in the same
            // Box and so sits on top of the grid.
            SwipeRefresh(state = toggleState, onRefresh = { refreshItems(tableData) }, modifier = Modifier.fillMaxSize().padding(top = 48.dp), swipeEnabled = showScrollTop.value,
                indicator = { refreshState, triggerDistance -> SwipeRefreshIndicator(refreshState, triggerDistance) }
            ) { TableGridContent(tableData, gridState, viewModel, onTableSelected) }
            // The no-match message needs both the end of pagination and zero items, so it does not
            // flash while the first page is still loading.
            if (tableData != null && tableData.loadState.append.endOfPaginationReached && tableData.itemCount == 0) {
                CommonEmpty(
                    modifier = Modifier.fillMaxSize().padding(top = 100.dp),
                    text     = stringResource(R.string.table_no_matching_table),
                )
            }
            val filterBarState = viewModel.filterBarState
            TablePageFilterBarView(filterBarState) { newValue -> onFilterBarChanged(viewModel, newValue) }
        }
    }
    // Shows the completed-order dialog while tableDetailVisible is true; dismissing it calls
    // releaseTable, and both buttons call clearSelection.
    if (viewModel.tableDetailVisible.value) {
        val heightString = stringResource(R.string.table_order_completed_tips)
        CommonDialog(visible = true, title = heightString, onDismissRequest = { onOrderCompletedDismiss(viewModel) }, confirmClick = { onRefreshAction(viewModel) }, cancelClick = { onRetryAction(viewModel) })
    }
}
/**
 * Same action as onRetryAction; both clear the view model's selection.
 */
private fun onRefreshAction(viewModel: TableViewModel) {
    viewModel.clearSelection()
}

private fun onRetryAction(viewModel: TableViewModel) {
    viewModel.clearSelection()
}

@Composable
private fun TableGridContent(tableData: LazyPagingItems<TableListItemModel>?, state: LazyGridState, viewModel: TableViewModel, onTableSelected: (id: String, num: String) -> Unit) {
    if (tableData == null) return
    // Fixed two columns with 16dp padding and spacing; scroll position lives in the gridState
    // remembered by the caller, which also feeds the at-top check.
    LazyVerticalGrid(
        columns               = GridCells.Fixed(2),
        modifier              = Modifier.fillMaxSize(),
        state                 = state,
        contentPadding        = PaddingValues(16.dp),
        verticalArrangement   = Arrangement.spacedBy(16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp)
    ) { buildTableGrid(tableData, viewModel, onTableSelected) }
}
private fun onSearchTextChanged(viewModel: TableViewModel,newKeyword: String
) {
    viewModel.setKeyword(newKeyword)
}

private fun refreshItems(tableData: LazyPagingItems<TableListItemModel>?) {
    tableData?.refresh()
}
/**
 * One grid cell per item count, including positions whose page is not loaded yet.
 */
private fun LazyGridScope.buildTableGrid(
    tableData: LazyPagingItems<TableListItemModel>,
    viewModel: TableViewModel,
    onTableSelected: (tableID: String, tableName: String) -> Unit
) { items(tableData.itemCount) { index -> TableGridItem(tableData, viewModel, onTableSelected, index) } }
@Composable
private fun LazyGridItemScope.TableGridItem(tableData: LazyPagingItems<TableListItemModel>, viewModel: TableViewModel,
        onTableSelected: (tableID: String, tableName: String) -> Unit, index: Int
) {
    val item  = tableData[index]!!
    // Badges are looked up by table_id; a table without an entry has no badge and shows count 0.
    val badge = viewModel.tableBadges[item.table_id]
    // An empty table, or one with no order IDs, has its badge cleared during composition, before
    // its count is read below.
    if (item.status == "empty" || item.order_ids.isNullOrEmpty()) badge?.clear()
    val count = badge?.count?.value ?: 0
    TableBadgeView(count = count, x = 8.dp, y = (-8).dp) {
        TableItemContent(item, viewModel, onTableSelected, badge)
    }
}

@Composable
private fun TableItemContent(item: TableListItemModel, viewModel: TableViewModel,
     onTableSelected: (tableID: String, tableName: String) -> Unit, badge: TableBadgeModel?,
) {
    TableListItemView(
        status               = item.status,
        minutes              = item.use_duration,
        tableNumber          = item.table_num,
        isUrgent             = item.is_urge,
        amount               = item.unpaid_amount,
        showPeople           = viewModel.requiresGuestCount.value,
        peopleCount          = item.number_of_diners ?: 0,
        remark               = item.employee_name,
        onClick              = { onTableItemClick(item, viewModel, onTableSelected, badge) }
    )
}

/**
 * Chooses among four outcomes from status and order IDs: sheet, direct order placement, table
 * detail, or selection.
 */
private fun onTableItemClick(item: TableListItemModel, viewModel: TableViewModel,
     onTableSelected: (tableID: String, tableName: String) -> Unit, badge: TableBadgeModel?,
) {
    if (item.status == "empty") {
        // With a guest count required, onTableSelected stores the table and opens the sheet;
        // otherwise order placement opens without a diner count.
        if (viewModel.requiresGuestCount.value) onTableSelected(item.table_id, item.table_num)
        else PhoneOrderNavigator.openPlaceOrder(tableId = item.table_id, tableNum = item.table_num)
    } else {
        val orderIDs = item.order_ids
        if (!orderIDs.isNullOrEmpty()) {
            // The last ID in order_ids is passed as firstOrderID; for example, ["a","b"] opens the
            // detail for "b".
            val orderID = orderIDs.last()
            // The full ID list comes from the badge map, not from the item, and is null when the
            // table has no badge entry.
            val orderIDList = viewModel.tableBadges[item.table_id]?.orderIdList
            TableNavigator.navigateToTableDetail(orderId = orderID, newOrderIdList = orderIDList)
            // Clears the badge after navigating, so the card's count no longer shows for the
            // orders just opened.
            badge?.clear()
        } else viewModel.selectTable(item.table_id)
    }
}

private fun onFilterBarChanged(viewModel: TableViewModel, newValue: TablePageFilterBarStateModel) {
    viewModel.applyFilterBar(newValue)
}

/**
 * Dismissing the dialog releases the table in the view model instead of clearing the selection.
 */
private fun onOrderCompletedDismiss(viewModel: TableViewModel) {
    viewModel.releaseTable()
}
