/*
 * Renders the new-order list as a paged, swipe-to-refresh column of order cards, each drawn by
 * NewOrderListItemView. NewOrderListView collects the view model's optional paging flow and
 * listens to its event stream, refreshing the paging items when a "refresh_order_list" event
 * arrives. A snapshotFlow over the list's scroll position tracks whether the list is at its very
 * top, and swipe-to-refresh is only enabled there. The refresh indicator is driven by the paging
 * refresh load state, so it spins exactly while that state is Loading.
 */
package com.fensaren.phone_order.main_order.ui.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.compose.collectAsLazyPagingItems
import com.fensaren.talmero.ui.view.CommonLoadStateView
import com.fensaren.phone_order.R
import com.fensaren.phone_order.main_order.view_model.NewOrderViewModel
import com.fensaren.project_common.utils.PriceFormatter
import app.ext.clickableNoIndication
import app.common.util.TimeFormatter
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import navigation.PhoneOrderNavigator
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState

/**
 * Draws one order card: a title row with an optional urgent icon and a coloured status tag, an
 * info and price row, and a remaining-time line only for unconfirmed orders.
 */
@Composable
fun NewOrderListItemView(
    orderId: String,
    title: String,
    urgent: Boolean,
    status: String,
    amountTag: String,
    info: String,
    price: Long,
    time: Long,
) {
    // The status picks the tag colour: "PAID" or "CONFIRMED" gives black, "UNCONFIRMED" gives
    // dividerAlt, and any other value, such as "CANCELLED", falls to disabled.
    val statusColor: Color = when (status) {
        "PAID", "CONFIRMED" -> AppColors.colorBlack
        "UNCONFIRMED" -> AppColors.dividerAlt
        else -> AppColors.colorDisabled
    }

    // End padding is zero so the status tag can sit flush against the card's right edge, while the
    // lower rows add their own end padding of 25.dp.
    Column(
        modifier = Modifier
            .clip(AppShapes.largeShape)
            .background(Color.White)
            .padding(start = 16.dp, top = 16.dp, end = 0.dp, bottom = 16.dp)
            .clickableNoIndication {
                // Tapping anywhere on the card opens the sub-order detail for this orderId.
                PhoneOrderNavigator.openSubOrderDetail(orderId)
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Weight 1f lets the title and urgent icon take all the width left over, which pushes
            // the status tag to the end of the row.
            Row(
                modifier = Modifier.weight(1f),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = title,
                    style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant),
                )
                if (urgent) {
                    Image(
                        painter = painterResource(R.drawable.ic_urge),
                        contentDescription = null,
                        modifier = Modifier
                            .size(24.dp)
                            .padding(start = 4.dp),
                    )
                }
            }
            // Only the start corners of the pill are rounded; the end corners are squared so the
            // tag reads as a tab running into the card's edge.
            Text(
                text = amountTag,
                modifier = Modifier
                    .clip(
                        AppShapes.pillShape.copy(
                            topEnd = androidx.compose.foundation.shape.CornerSize(0.dp),
                            bottomEnd = androidx.compose.foundation.shape.CornerSize(0.dp)
                        )
                    )
                    .background(statusColor)
                    .padding(horizontal = 16.dp, vertical = 6.dp),
                style = AppTypography.caption.copy(color = Color.White)
            )
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(end = 25.dp, top = 20.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Both cells have weight 1f, so info and price each get half of the row.
            OrderInfoItemView(
                modifier = Modifier.weight(1f),
                iconRes = R.drawable.ic_order_type,
                text = info,
                textColor = AppColors.colorOnError
            )
            OrderInfoItemView(
                modifier = Modifier.weight(1f),
                iconRes = R.drawable.ic_price,
                text = PriceFormatter.formatWithSymbol(price)
            )
        }
        // The remaining-time line appears only for "UNCONFIRMED" orders; its icon is tinted with
        // info only when time is above 60, otherwise no tint is passed.
        if (status == "UNCONFIRMED") {
            OrderInfoItemView(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(end = 25.dp, top = 12.dp),
                iconRes = R.drawable.ic_time,
                text = TimeFormatter.formatMinutes(time),
                textColor = if (time > 60) AppColors.colorOnBackground else null,
            )
        }
    }
}

@Composable
fun NewOrderListView() {
    val viewModel: NewOrderViewModel = viewModel()
    
    // When pages is null, pagingItems is null, the list body stays empty and the refresh state is
    // null, so the indicator is not loading.
    val pagingItems = viewModel.pagingData?.collectAsLazyPagingItems()

    // Handle events
    LaunchedEffect(pagingItems?.hashCode() ?: 0) {
        viewModel.refreshEvents.collect { event ->
            if (event?.event == "refresh_order_list") {
                pagingItems?.refresh()
            }
        }
    }

    val listState = rememberLazyListState()
    // Starts as true, matching a fresh list that has not been scrolled.
    val isAtTop = remember { mutableStateOf(true) }
    
    LaunchedEffect(listState) {
        // Swipe-to-refresh is enabled only while the list is scrolled to the very top
        snapshotFlow {
            listState.firstVisibleItemIndex to listState.firstVisibleItemScrollOffset
        }.map { (index, offset) ->
            offset == 0 && index == 0
        }.distinctUntilChanged().collect { atTop ->
            isAtTop.value = atTop
        }
    }

    val refreshState = pagingItems?.loadState?.refresh
    // The toggle shows as refreshing exactly while the paging refresh load state is Loading.
    val toggleState = rememberSwipeRefreshState(refreshState is androidx.paging.LoadState.Loading)

    SwipeRefresh(
        modifier = Modifier.fillMaxSize(),
        state = toggleState,
        onRefresh = {
            viewModel.refreshOrderList()
        },
        indicator = NewOrderListViewComposables.getRefreshIndicatorLambda(),
        swipeEnabled = isAtTop.value
    ) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(start = 12.dp, top = 12.dp, end = 12.dp, bottom = 12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            state = listState
        ) {
            if (pagingItems != null) {
                items(count = pagingItems.itemCount) { index ->
                    pagingItems[index]?.let { NewOrderListViewComposables.getOrderItemLambda()(this, it) }
                }

                // A trailing item after the orders lets LoadStateView show load progress, errors
                // or the empty tips below the list.
                item {
                    CommonLoadStateView(
                        pagingItems = pagingItems,
                        empty = NewOrderListViewComposables.getEmptyTipsLambda()
                    )
                }
            }
        }
    }
}
