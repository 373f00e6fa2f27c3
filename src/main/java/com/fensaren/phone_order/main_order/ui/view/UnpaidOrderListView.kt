/*
 * Shows the list of unpaid orders as Compose UI, with pull-to-refresh and paged loading.
 * UnpaidOrderListView gets a paging flow from UnpaidOrderViewModel and turns it into lazy items.
 * It draws one UnpaidOrderListItemView card per order and adds a load-more footer at the end. The
 * list refreshes when the view model emits a "refresh_order_list" event. Pull-to-refresh works
 * only while the list sits at its very top, which a scroll-state watcher tracks.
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import com.fensaren.talmero.ui.view.CommonLoadStateView
import com.fensaren.phone_order.R
import com.fensaren.phone_order.main_order.view_model.UnpaidOrderViewModel
import com.fensaren.project_common.utils.PriceFormatter
import app.ext.clickableNoIndication
import app.common.util.TimeFormatter
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import navigation.PhoneOrderNavigator
import order.labels.orderTypeText
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import app.table.navigation.TableNavigator
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography

/**
 * 待支付列表ItemView
 */
@Composable
fun UnpaidOrderListItemView(
    pickUpCode: String?,
    isUrge: Boolean,
    orderTypeText: String,
    unpaidAmount: Long,
    duration: Long,
    tableName: String? = null,
    serviceMethod: String? = null,
    onClick: () -> Unit
) {
    // The card is clipped before it gets its white background, so the background follows the large
    // rounded shape. Padding comes after, so it insets the content but stays inside the clickable
    // area.
    Column(
        modifier = Modifier
            .clip(AppShapes.largeShape)
            .background(Color.White)
            .padding(start = 16.dp, top = 16.dp, bottom = 16.dp)
            .clickableNoIndication {
                onClick.invoke()
            }
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // 有pickUpCode和tableName：供餐号 + 桌号
            // 只有pickUpCode：供餐号
            // 只有tableName：桌号
            val displayText = when {
                // A non-blank table name takes priority over the pick-up code. For tableName "A3"
                // and pickUpCode "17", the title is "A3". With a blank table name it would be
                // "#17", and with both blank it is empty.
                !tableName.isNullOrBlank()  -> tableName
                !pickUpCode.isNullOrBlank() -> "#${pickUpCode}"
                else                       -> ""
            }
            
            Text(
                text = displayText,
                style = AppTypography.title.copy(
                    color = AppColors.colorPrimaryVariant
                )
            )
            // When both values are present, the pick-up code follows the table name as a smaller
            // suffix, for example "A3" then "(#17)".
            if (!pickUpCode.isNullOrBlank() && !tableName.isNullOrBlank()) {
                Text(
                    text = "(#${pickUpCode})",
                    style = AppTypography.subtitle.copy(
                        color = AppColors.colorPrimaryVariant
                    )
                )
            }
            // 催单图标
            if (isUrge) {
                // The urge icon is 24dp including its 4dp start padding, because padding is
                // applied after size.
                Image(
                    painter = painterResource(id = R.drawable.ic_urge),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp).padding(start = 4.dp)
                )
            }
        }
        // Each cell has weight 1f, so the two info cells split the row width equally after the
        // 25dp end padding.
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
                modifier = Modifier.weight(1f), iconRes = R.drawable.ic_price, text = PriceFormatter.formatWithSymbol(unpaidAmount)
            )
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 12.dp, end = 25.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Durations above 120 switch the time text to the info color. At exactly 120 or below,
            // the null color leaves the item's default.
            OrderInfoItemView(
                modifier = Modifier.weight(1f),
                iconRes = R.drawable.ic_time,
                text = TimeFormatter.formatMinutes(duration),
                textColor = if (duration > 120L) AppColors.colorOnBackground else null
            )
            // The table cell appears only for the "pay_first_eat_later" service method with a
            // non-blank table name. Otherwise the time cell is the row's only weighted child and
            // fills the row.
            if (serviceMethod == "pay_first_eat_later" && !tableName.isNullOrBlank()) {
                // 桌号
                OrderInfoItemViewNew(
                    modifier = Modifier.weight(1f),
                    iconRes = R.drawable.ic_table,
                    mainText = tableName,
                    subTitle = pickUpCode
                )
            }
        }
    }
}


@Composable
fun UnpaidOrderListView() {
    val model: UnpaidOrderViewModel = viewModel()
    // If getPagingData returns null, paging is null, every paging?. call below does nothing, and
    // the list stays empty.
    val paging = model.pagingData?.collectAsLazyPagingItems()
    // Keying on the hash restarts this collector when a different paging items object appears. A
    // null paging keys to 0, so the collector still runs, but refresh does nothing.
    LaunchedEffect(paging.hashCode()) {
        //刷新Order列表
        model.refreshEvents.collect {
            if (it?.event == "refresh_order_list") {
                paging?.refresh()
            }
        }
    }

    //rememberLazyListState，记录列表的Offset
    val listState = rememberLazyListState()

    //列表是否滚动到顶部
    val isTop = remember {
        mutableStateOf(true)
    }
    //监听列表是否在顶部
    LaunchedEffect(listState) {
        // Emits true only when both the scroll offset and the first visible index are zero.
        // distinctUntilChanged passes only flips, so isTop is written only on transitions.
        snapshotFlow { listState.run { firstVisibleItemIndex to firstVisibleItemScrollOffset } }
            .map { (index, offset) -> offset == 0 && index == 0 }
            .distinctUntilChanged()
            .collect {
                isTop.value = it
            }
    }

    //下拉刷新，仅在列表顶部时可用
    SwipeRefresh(state = rememberSwipeRefreshState(isRefreshing = paging?.loadState?.refresh is LoadState.Loading),
        onRefresh = {
            model.refreshOrderList()
        },
        modifier = Modifier.fillMaxSize(),
        swipeEnabled = isTop.value,
        indicator = UnpaidOrderListViewSingletons.`lambda-1`
    ) {
        //通过column处理
        LazyColumn(modifier = Modifier.fillMaxSize(), state = listState, contentPadding = PaddingValues(12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Items are emitted only when paging is non-null. The footer item below sits inside
            // the same block, so it is also absent when paging is null.
            paging?.apply {
                items(count = itemCount) { index ->
                    val localContext = LocalContext.current
                    this@apply[index]!!.apply {
                        // A null unpaid_amount is shown as 0. The service method is read from the
                        // view model's current value for each item, not taken from the order.
                        UnpaidOrderListItemView(
                            pickUpCode = pick_up_code,
                            isUrge = is_urge,
                            orderTypeText = this.orderTypeText(localContext.resources),
                            unpaidAmount = unpaid_amount ?: 0,
                            duration = duration,
                            tableName = table_num,
                            serviceMethod = model.serviceMethod.value,
                            onClick = {
                                if (is_table_order) {
                                    //打开桌子单详情
                                    TableNavigator.navigateToTableDetail(order_id)
                                } else {
                                    //打开母单详情
                                    PhoneOrderNavigator.openParentOrderDetail(order_id)
                                }
                            })
                    }
                }

                //Load more loading View
                item {
                    // The footer is always the last lazy item: the centered loading text while the
                    // list refreshes, the empty tips once paging ends with no orders.
                    CommonLoadStateView(paging, loading = {
                        Text(
                            text = stringResource(R.string.loading),
                            textAlign = TextAlign.Center,
                            modifier = Modifier.fillMaxWidth()
                        )
                    }, empty = UnpaidOrderListViewSingletons.`lambda-2`)
                }
            }
        }
    }
}
