/*
 * Shows the paged history of online orders with a search bar, pull-to-refresh and one row per
 * order. HistoryOnlineOrderPage hands the view model's page-level load state to CommonPageStateView,
 * which gets PageContentView as the content to draw. Both composables call viewModel() and so
 * share one HistoryOnlineOrderViewModel instance per owner. PageContentView collects the view
 * model's paging flow and reloads it when a "refresh_order_list" event arrives or the user pulls
 * down. The pull gesture is allowed only while the list sits at its very top, and tapping a row
 * opens that order's detail.
 */
package com.fensaren.phone_order.main_order.ui.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import com.fensaren.talmero.ui.view.CommonLoadStateView
import com.fensaren.talmero.ui.view.CommonPageStateView
import com.fensaren.phone_order.main_order.view_model.HistoryOnlineOrderViewModel
import order.deliveryTypeText
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import navigation.PhoneOrderNavigator
import app.order.toStatusText

@Composable
fun HistoryOnlineOrderPage() {
    val viewModel: HistoryOnlineOrderViewModel = viewModel()

    CommonPageStateView(
        viewModel.loadState.value,
        { PageContentView() }
    )
}

@Composable
private fun PageContentView() {
    val viewModel: HistoryOnlineOrderViewModel = viewModel()
    // When pagingData is null, order is null: the list draws no rows and no footer, and every
    // refresh call on it does nothing.
    val order = viewModel.pagingData?.collectAsLazyPagingItems()

    // The key is order's hash code, so when it changes the old collector is cancelled and a new
    // one starts that refreshes the current items.
    LaunchedEffect(order.hashCode()) {
        viewModel.refreshEvents.collect {
            // Null events and events with any other name are ignored.
            if (it?.event == "refresh_order_list") {
                order?.refresh()
            }
        }
    }

    val listState = rememberLazyListState()
    var isTop by remember { mutableStateOf(true) }

    // Pull-to-refresh is only enabled while the list is scrolled to the very top
    LaunchedEffect(listState) {
        // Both values must be zero: index 3 with offset 0 maps to false. distinctUntilChanged
        // writes isTop only when the answer flips, not on every scroll step.
        snapshotFlow { listState.firstVisibleItemIndex to listState.firstVisibleItemScrollOffset }
            .map { (index, offset) -> offset == 0 && index == 0 }
            .distinctUntilChanged()
            .collect {
                isTop = it
            }
    }

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SearchBarView(
            false,
            viewModel.keywordState.value,
            { viewModel.searchOrders(it) },
            { viewModel.showFilterDialog() }
        )

        // Only the refresh load state drives the spinner, so appending further pages does not show
        // it.
        val loading = order?.loadState?.refresh is LoadState.Loading
        val pullRefreshState = rememberSwipeRefreshState(loading)

        // The fourth argument, isTop, enables or disables the swipe gesture.
        SwipeRefresh(
            pullRefreshState,
            {
                order?.refresh()
            },
            Modifier.fillMaxSize(),
            isTop,
            indicator = HistoryOnlineOrderComposables.stateLambda
        ) {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = listState,
                contentPadding = PaddingValues(12.dp),
                reverseLayout = false,
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                if (order != null) {
                    items(count = order.itemCount) { index ->
                        val it = order[index]!!
                        HistoryOrderListItemView(
                            mealNumber = it.meal_number,
                            isUrged = it.is_urge == true,
                            status = it.status,
                            statusText = it.status.toStatusText(),
                            deliveryMethodName = if (it.delivery_method == "platform_delivery") {
                                viewModel.getPlatformName(it.platform)
                            } else {
                                stringResource(it.delivery_method.deliveryTypeText())
                            },
                            totalPrice = it.amount_display,
                            serviceMethod = viewModel.serviceMethodState.value,
                            orderId = it.order_id,
                            orderTime = it.order_at
                        ) {
                            // This trailing lambda is the row's click handler, and it passes that
                            // row's order_id.
                            PhoneOrderNavigator.openHistoryOnlineOrderDetail(it.order_id, false)
                        }
                    }

                    // This footer item comes after all order rows and gets the paging items along
                    // with the empty-list tips.
                    item {
                        CommonLoadStateView(
                            order,
                            empty = HistoryOnlineOrderComposables.emptyTipsLambda
                        )
                    }
                }
            }
        }
    }
}
