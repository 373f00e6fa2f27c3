/*
 * Renders the in-store order history page: a top-level composable gated by the view model's load
 * state, a content view that joins a search bar, pull-to-refresh and a paged order list, and a
 * card for each order. Both page composables get the same HistoryInStoreOrderViewModel through
 * viewModel(), so they share its paging data, keyword, service method and event flow. A list
 * refresh starts in two ways: a pull gesture, or a "refresh_order_list" event from the view model.
 * Both call refresh on the collected paging items.
 */
@file:JvmName("HistoryInStoreOrderPageKt")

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
import androidx.compose.foundation.shape.CornerSize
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import com.fensaren.talmero.ui.view.CommonLazyColumnScrollbar
import com.fensaren.talmero.ui.view.CommonEmpty
import com.fensaren.talmero.ui.view.CommonLoadStateView
import com.fensaren.talmero.ui.view.CommonPageStateView
import com.fensaren.phone_order.R
import com.fensaren.phone_order.main_order.view_model.HistoryInStoreOrderViewModel
import com.fensaren.project_common.utils.PriceFormatter
import app.ext.clickableNoIndication
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import order.labels.orderTypeText
import order.labels.statusLabelId
import navigation.PhoneOrderNavigator
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import app.common.util.TimezoneDateManager

@Composable
fun HistoryInStoreOrderPage() {
    // viewModel() returns the instance scoped to the current ViewModelStoreOwner, which is the
    // same one PageContentView obtains below.
    val viewModel: HistoryInStoreOrderViewModel = viewModel()
    // PageContentView is passed as the content lambda; CommonPageStateView decides what to show for the
    // current loadState value.
    CommonPageStateView(viewModel.loadState.value) {
        PageContentView()
    }
}

/**
 * Draws one order card: a header with the table or pick-up code, the urge icon and a status badge,
 * then rows for order type and price, an optional table row, and the order id and creation time.
 */
@Composable
fun HistoryOrderListItemView(
    pickUpCode: String?,
    isUrge: Boolean,
    orderStatus: String,
    orderStatusText: String,
    orderTypeText: String,
    totalPrice: Long,
    tableNum: String? = null,
    serviceMethod: String? = null,
    orderId: String? = null,
    createAt: Long?,
    onClick: () -> Unit,
) {
    // Matching is exact and case-sensitive, so any other spelling or unknown status, such as
    // "Paid", gets the disabled colour.
    val statusColor = when (orderStatus) {
        "completed", "PAID", "CONFIRMED" -> AppColors.colorBlack
        "UNCONFIRMED" -> AppColors.dividerAlt
        else -> AppColors.colorDisabled
    }
    // clip comes before background so the white fill takes the large shape's corners; there is no
    // end padding, which lets the status badge reach the card's right edge.
    Column(
        modifier = Modifier
            .clip(AppShapes.largeShape)
            .background(Color.White)
            .padding(start = 16.dp, top = 16.dp, bottom = 16.dp)
            .clickableNoIndication(onClick = { onClick() })
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives this group all remaining width, pushing the status badge to the far
            // end.
            Row(modifier = Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
                // Table number takes precedence; otherwise fall back to the pick-up code.
                Text(
                    text = when {
                        !tableNum.isNullOrBlank() -> tableNum
                        !pickUpCode.isNullOrBlank() -> "#${pickUpCode}"
                        else -> ""
                    },
                    style = AppTypography.title.copy(color = AppColors.colorPrimaryVariant)
                )
                // The code is repeated in brackets only when both values exist: table "A3" with
                // code "12" shows "A3(#12)"; no table with code "12" shows "#12"; both blank shows
                // empty text.
                if (!pickUpCode.isNullOrBlank() && !tableNum.isNullOrBlank()) {
                    Text(
                        text = "(#${pickUpCode})",
                        style = AppTypography.caption.copy(color = AppColors.colorPrimaryVariant)
                    )
                }
                if (isUrge) {
                    // padding is applied after size, so the icon draws in a 20dp-wide area inside
                    // its 24dp box.
                    Image(
                        painter = painterResource(id = R.drawable.ic_urge),
                        contentDescription = null,
                        modifier = Modifier
                            .size(24.dp)
                            .padding(start = 4.dp)
                    )
                }
            }
            // The pill's end corners are squared so the badge sits flush against the card's
            // unpadded right edge.
            Text(
                text = orderStatusText,
                modifier = Modifier
                    .clip(
                        AppShapes.pillShape.copy(
                            topEnd = CornerSize(0.dp),
                            bottomEnd = CornerSize(0.dp)
                        )
                    )
                    .background(statusColor)
                    .padding(horizontal = 16.dp, vertical = 6.dp),
                style = AppTypography.label.copy(color = Color.White)
            )
        }

        // The end padding of 25dp gives these rows the right inset that the card itself lacks.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 20.dp, end = 25.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            OrderInfoItemView(
                modifier = Modifier.weight(1f),
                iconRes = R.drawable.ic_order_type,
                text = orderTypeText,
                textColor = AppColors.colorOnError
            )
            OrderInfoItemView(
                modifier = Modifier.weight(1f),
                iconRes = R.drawable.ic_price,
                text = PriceFormatter.formatWithSymbol(totalPrice)
            )
        }

        // serviceMethod comes from view model state shared by every item, so this row appears
        // either for all orders that have a table number or for none.
        if (serviceMethod == "pay_first_eat_later" && !tableNum.isNullOrBlank()) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 12.dp, end = 25.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // pickUpCode may be null here; it is passed through unchanged as the note.
                OrderInfoItemViewNew(
                    modifier = Modifier.weight(1f),
                    iconRes = R.drawable.ic_table,
                    mainText = tableNum,
                    subTitle = pickUpCode
                )
            }
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 12.dp, end = 25.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // A null order id is shown as empty text rather than hiding the row.
            OrderInfoItemView(
                iconRes = R.drawable.ic_order_number,
                text = orderId ?: ""
            )
            // A null creation time is formatted as 0L instead of omitting the row.
            OrderInfoItemView(
                iconRes = R.drawable.ic_time,
                text = TimezoneDateManager.formatTime(
                    createAt ?: 0L,
                    "yyyy-MM-dd HH:mm"
                )
            )
        }
    }
}

/**
 * Draws one online order card: the meal number with the urge icon and a status badge, the
 * delivery method and amount, then the order id and order time.
 */
@Composable
fun HistoryOrderListItemView(
    mealNumber: String?,
    isUrged: Boolean,
    status: String,
    statusText: String,
    deliveryMethodName: String,
    totalPrice: Long,
    serviceMethod: String? = null,
    orderId: String,
    orderTime: Long,
    onClick: () -> Unit,
) {
    HistoryOrderListItemView(
        pickUpCode = mealNumber,
        isUrge = isUrged,
        orderStatus = status,
        orderStatusText = statusText,
        orderTypeText = deliveryMethodName,
        totalPrice = totalPrice,
        serviceMethod = serviceMethod,
        orderId = orderId,
        createAt = orderTime,
        onClick = onClick
    )
}

@Composable
private fun PageContentView() {
    val viewModel: HistoryInStoreOrderViewModel = viewModel()
    // pagingData is nullable; when it is null, pagingItems is null, the list renders nothing and
    // both refresh paths do nothing.
    val pagingItems = viewModel.pagingData?.collectAsLazyPagingItems()

    // Keying on the hash of pagingItems restarts the collector when a new paging instance appears,
    // so event-driven refreshes always target the current items.
    LaunchedEffect(key1 = pagingItems.hashCode()) {
        // Only events named "refresh_order_list" act; null events and other names are ignored.
        viewModel.eventFlow.collect { event ->
            if (event?.event == "refresh_order_list") {
                pagingItems?.refresh()
            }
        }
    }

    val state = rememberLazyListState()
    // Starts as true because a freshly composed list sits at the top.
    val flag = remember { mutableStateOf(true) }

    // Pull-to-refresh is only enabled while the list is scrolled to the very top.
    LaunchedEffect(key1 = state) {
        // The index and the offset are both tracked. Example: item 0 at offset 30 gives false,
        // and back to offset 0 gives true; distinctUntilChanged skips repeated writes of the same
        // value.
        snapshotFlow {
            state.firstVisibleItemIndex to state.firstVisibleItemScrollOffset
        }.map { (index, offset) ->
            offset == 0 && index == 0
        }.distinctUntilChanged().collect { flag.value = it }
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
    ) {
        // Keyword edits go to viewModel.search, and the filter button calls loadFilterGroups.
        SearchBarView(
            keyword = viewModel.keyword.value,
            onChange = { text ->
                viewModel.search(text)
            },
            onFilterClick = {
                viewModel.loadFilterGroups()
            }
        )
        // The toggle state is seeded from whether the paging refresh is currently Loading; enabled
        // follows flag, so a pull only starts a refresh at the top of the list.
        SwipeRefresh(
            state = rememberSwipeRefreshState(
                isRefreshing = pagingItems?.loadState?.refresh is LoadState.Loading
            ),
            onRefresh = { pagingItems?.refresh() },
            modifier = Modifier.fillMaxSize(),
            swipeEnabled = flag.value,
            indicator = { _, _ -> }
        ) {
            // The scrollbar shares the LazyColumn's state, so it follows the same scroll position.
            CommonLazyColumnScrollbar(
                listState = state
            ) {
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize(),
                    state = state,
                    contentPadding = PaddingValues(12.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    pagingItems?.let {
                        // Each entry is asserted non-null with !! before its fields are read, and
                        // a tap opens the parent order detail for that order_id.
                        items(count = it.itemCount) { index ->
                            val item = it[index]!!
                            HistoryOrderListItemView(
                                pickUpCode = item.pick_up_code,
                                isUrge = item.is_urge,
                                orderStatus = item.status,
                                orderStatusText = stringResource(
                                    item.statusLabelId()
                                ),
                                orderTypeText = item.orderTypeText(
                                    LocalContext.current.resources
                                ),
                                totalPrice = item.total_price,
                                tableNum = item.table_num,
                                serviceMethod = viewModel.serviceMethod.value,
                                orderId = item.order_id,
                                createAt = item.create_at,
                                onClick = {
                                    PhoneOrderNavigator.openParentOrderDetail(item.order_id)
                                }
                            )
                        }
                        // A trailing row after the orders shows the paging load state for these
                        // items, with the empty-list placeholder 120dp below the top when there
                        // are no orders.
                        item {
                            CommonLoadStateView(
                                pagingItems = it,
                                empty = {
                                    CommonEmpty(
                                        text = "没有订单",
                                        modifier = Modifier
                                            .fillMaxSize()
                                            .padding(top = 120.dp)
                                    )
                                }
                            )
                        }
                    }
                }
            }
        }
    }
}
