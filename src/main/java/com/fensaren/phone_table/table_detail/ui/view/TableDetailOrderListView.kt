/*
 * Renders a table's orders as Compose cards and routes taps on them. TableDetailOrderListView
 * picks the layout. With seat grouping on and no seat orders, it merges every order into one card
 * over a dashed vertical line. Otherwise it lists the seat-order cards, then the order cards when
 * grouping is off. Each card is an OrderListItem: a header, dish rows, and, for unconfirmed
 * orders, a two-dish preview with a total count. A card tap opens the sub-order detail through
 * OrderRouter, while a dish tap either opens that detail or is handed back through dishOperate
 * with an order id.
 */
package com.fensaren.phone_table.table_detail.ui.view

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import app.ext.clickableNoIndication
import com.fensaren.talmero.order.view.OrderDishesItem
import com.fensaren.talmero.order.view.TableSeatOrderDishesItem
import app.cache.OrderTypeLabels
import app.date.TimezoneDateManager
import order.OrderRouter
import order.label.originLabel
import com.fensaren.data.order.model.detail.DishItem
import com.fensaren.data.order.model.detail.PhoneSubOrderDetailModel
import com.fensaren.data.order.model.detail.groupBySeatNumber
import com.fensaren.phone_table.R

/**
 * Draws one order card. isSeatGrouped drops the header and groups dish rows by seat. onDishClick
 * gets only the dish taps that onDishItemClick lets through.
 */
@Composable
fun OrderListItem(
    isSeatGrouped: Boolean,
    backgroundColor: Color = Color.White,
    isNew: Boolean = false,
    subOrderId: String,
    title: String = "",
    seatLabel: String = "",
    timeLabel: String = "",
    orderType: String = "",
    isUnconfirmed: Boolean = false,
    dishes: List<DishItem>?,
    onDishClick: ((DishItem) -> Unit)? = null
) {
    // The cast throws if the composition's context is not an Activity, so this card must be hosted
    // directly in one.
    val activity = LocalContext.current as Activity
    val margin = PaddingValues(horizontal = 12.dp)
    // Shared by the whole-card click and by taps on canceled or food_back dishes, so both lead to
    // the same detail screen.
    val handleOpenDetail = {
        OrderRouter.openSubOrderDetail(subOrderId, activity, 257)
    }
    // Dish taps branch on status. A "canceled" or "food_back" dish opens the detail, a "paid" dish
    // does nothing, and any other status, such as "ordered", goes to onDishClick if one was
    // passed.
    val onDishItemClick = { dishItem: DishItem ->
       if(dishItem.status == "canceled" || dishItem.status == "food_back"){
           handleOpenDetail()
       }else if (dishItem.status != "paid") {
           onDishClick?.invoke(dishItem)
       }
    }
    // The clip comes before the background so the fill follows the large shape. The click covers
    // the whole card, and dish rows get their own handlers below.
    Column(modifier = Modifier
        .fillMaxWidth()
        .clip(AppShapes.shapeLarge)
        .background(backgroundColor)
        .clickableNoIndication(onClick = { handleOpenDetail() })) {
        // The header is skipped in seat-grouped mode, where the seat numbers on the dish rows
        // label the content instead.
        if (!isSeatGrouped) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp, 16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The "new" badge squares off its top-start and bottom-end corners to form a
                    // tab shape.
                    if (isNew) {
                        Text(
                            text = stringResource(R.string.table_order_new),
                            modifier = Modifier
                                .padding(end = 4.dp)
                                .clip(
                                    AppShapes.shapeSmall.copy(
                                        topStart = CornerSize(0.dp),
                                        bottomEnd = CornerSize(0.dp)
                                    )
                                )
                                .background(AppColors.colorOnSecondary)
                                .padding(horizontal = 6.dp, vertical = 3.dp),
                            style = AppTypography.label.copy(color = Color.White)
                        )
                    }
                    Text(
                        text = title,
                        style = AppTypography.body.copy(AppColors.colorPrimaryVariant)
                    )
                    // The seat label is added with a " : " prefix only when it has non-blank text,
                    // so an empty order_by leaves just the title.
                    if (!seatLabel.isBlank()) {
                        Text(
                            text = " : ${seatLabel}",
                            style = AppTypography.body.copy(AppColors.colorPrimaryVariant)
                        )
                    }
                    Text(
                        text = timeLabel,
                        style = AppTypography.caption.copy(AppColors.colorSecondary)
                    )
                }
                // The weighted spacer pushes the status or type badge to the right edge of the
                // header.
                Spacer(Modifier.weight(1f))
                // The "to confirm" label wins over the type badge. The badge needs a non-empty
                // orderType, and every caller here defaults a null type to "in-store", so it shows
                // for each confirmed order.
                if (isUnconfirmed) {
                    Text(
                        text = stringResource(R.string.table_detail_to_confirm),
                        modifier = Modifier.padding(start = 8.dp),
                        style = AppTypography.label.copy(AppColors.colorPrimary)
                    )
                } else if (orderType.isNotEmpty()) {
                    Text(
                        text = OrderTypeLabels.toDisplayLabel(orderType),
                        modifier = Modifier
                            .border(
                                1.dp, AppColors.colorBlack, AppShapes.shapeSmall,
                            )
                            .padding(horizontal = 8.dp, vertical = 3.dp),
                        style = AppTypography.caption.copy(color = AppColors.colorBlack)
                    )
                }
            }
            Divider(color = AppColors.colorGray)
        }


        // Unconfirmed orders only preview their first two dishes
        val operableDishes = if(isUnconfirmed && dishes != null) {
            // subList is taken on a copy, so the preview never holds a view of the caller's list.
            // For five dishes it keeps indices 0 and 1, and lists of two or fewer pass through
            // unchanged.
            if (dishes.size > 2) {
                dishes.toMutableList().subList(0, 2)
            }else {
                dishes
            }
        }else {
            dishes
        }
        // When dishes is null, no dish rows are drawn, though an unconfirmed footer still reports
        // zero.
        operableDishes?.let { dishes ->
            if (isSeatGrouped) {
                // Each group is a pair whose second element holds the dishes of one seat.
                val dishItemsList = dishes.groupBySeatNumber()
                // Every group except the first asks for a spacer above its seat, so seats after
                // the first are visually separated.
                dishItemsList.forEachIndexed { groupIndex, dishItems ->
                    val isLastDashLineShow = groupIndex != 0
                    // The dish index restarts at 0 per seat. The top divider and the index passed
                    // down are therefore per group.
                    dishItems.second.forEachIndexed { index, dishItem ->
                        val isTopDividerShow = index == 0
                        // showSeatNumber is true only for a group's first dish, so each seat
                        // number appears once at the top of its run.
                        TableSeatOrderDishesItem(
                            index = index,
                            spacerAboveSeat = isLastDashLineShow,
                            showSeatNumber = isTopDividerShow,
                            item = dishItem,
                            onItemClick = {
                                onDishItemClick(dishItem)
                            }
                        )
                    }
                }
            } else {
                // Dividers go between rows only. For three dishes, a divider is drawn before
                // indices 1 and 2, and showDivider is true only for index 2, the last row.
                dishes.mapIndexed { index, dishItem ->
                    if (index != 0) {
                        Divider(
                            modifier = Modifier.padding(horizontal = 12.dp),
                            color = AppColors.colorGray
                        )
                    }
                    OrderDishesItem(
                        values = margin,
                        showDivider = index == dishes.lastIndex,
                        item = dishItem, onClick = {
                            onDishItemClick(dishItem)
                        })
                }
            }
        }
        // The footer counts the full dishes list, not the preview. An unconfirmed order with five
        // dishes shows two rows and a total of 5.
        if(isUnconfirmed){
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp, 16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically) {
                // A null dishes list is counted as 0.
                Text(text = stringResource(R.string.table_detail_products_in_total,(dishes?.size ?: 0).toString()),
                    style = AppTypography.label.copy(AppColors.colorPrimaryVariant))
                Image(painterResource(R.drawable.ic_more_grey), contentDescription =null, modifier = Modifier.size(16.dp))

            }
        }
    }

}

/**
 * Lays out the table's order list inside a ColumnScope so the list can take the remaining height
 * with weight. dishOperate receives an order id with every dish tap that a card forwards.
 */
@Composable
fun ColumnScope.TableDetailOrderListView(
    isSeatGrouped: Boolean,
    newOrderIdList: List<String>?,
    seatOrders: List<PhoneSubOrderDetailModel>?,
    orders: List<PhoneSubOrderDetailModel>?,
    dishOperate: ((orderId: String, dishItem: DishItem) -> Unit)? = null
) {
    // The merged single-card layout applies only when seat grouping is on and there are no seat
    // orders, whether seatOrders is null or empty.
    if (isSeatGrouped && seatOrders.isNullOrEmpty()) {
        Column(
            modifier = Modifier
                .padding(top = 110.dp, bottom = 12.dp)
                .fillMaxWidth()
                .weight(1f)
                .background(Color.White)
        ) {
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .drawWithContent {
                        // The dashed guide runs at x = 19.8dp from 16dp down to the full height,
                        // with 5dp dashes and 8dp gaps and rounded caps.
                        drawLine(
                            color = AppColors.colorOnSurface, // Dash color
                            start = Offset(19.8f.dp.toPx(), 16.dp.toPx()),
                            end = Offset(19.8f.dp.toPx(), this.size.height),
                            strokeWidth = 1.5f.dp.toPx(), // Dash thickness
                            cap = StrokeCap.Round,
                            pathEffect = PathEffect.dashPathEffect(
                                intervals = floatArrayOf(
                                    5.dp.toPx(),
                                    8.dp.toPx()
                                ), // 5dp dash, 8dp gap
                                phase = 0f
                            )
                        )
                        // Content is drawn after the line, so the cards sit on top of the dashed
                        // guide.
                        drawContent()
                    },
                contentPadding = PaddingValues(start = 16.dp, top = 16.dp)
            ) {
                // With no orders, the column shows only the white background and the dashed line.
                if (!orders.isNullOrEmpty()) {
                    item {
                        // The merged card takes its id, badges, time and click target from the
                        // first order only. It still shows the dishes of every order, and taps on
                        // them report the id of the order that holds the dish.
                        val orderElement = orders.first()
                        // The new badge follows the first order's id only.
                        val isNewOrder = newOrderIdList?.contains(orderElement.id) ?: false
                        val dishes: MutableList<DishItem> = mutableListOf()
                        orders.forEach {
                            // Orders with no dish info add nothing, so the merged list keeps each
                            // order's dishes in order sequence.
                            dishes.addAll(it.dishes_item_info?.items ?: emptyList())
                        }
                        // A transparent background lets the column's white fill and the dashed
                        // guide show through the card. A dish tap reports the dish's sub_order_id,
                        // then the first order's id if that is null, then an empty string.
                        OrderListItem(
                            isSeatGrouped = true,
                            backgroundColor = Color.Transparent,
                            isNew = isNewOrder,
                            subOrderId = orderElement.id ?: "",
                            title = orderElement.originLabel(),
                            seatLabel = orderElement.order_by ?: "",
                            timeLabel = TimezoneDateManager.formatMillis(
                                orderElement.create_at ?: 0,
                                "HH:mm"
                            ),
                            orderType = orderElement.type ?: "in-store",
                            isUnconfirmed = orderElement.status == "UNCONFIRMED",
                            dishes = dishes,
                            onDishClick = { dish: DishItem ->
                                dishOperate?.invoke(dish.sub_order_id ?: orderElement.id ?: "", dish)
                            }
                        )
                    }
                }
            }
        }

    } else {
        // This branch covers two cases: seat grouping off, or seat grouping on with at least one
        // seat order.
        LazyColumn(
            modifier = Modifier
                .padding(start = 12.dp, top = 110.dp, end = 12.dp, bottom = 12.dp)
                .weight(1f),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Seat-order cards pass no onDishClick. Their dish taps only open the detail for
            // canceled or food_back dishes and never reach dishOperate.
            seatOrders?.let { msgOrderList ->
                items(msgOrderList) { orderElement ->
                    val isNewOrder = newOrderIdList?.contains(orderElement.id) ?: false
                    // These cards are always drawn ungrouped, with a header, even when the outer
                    // isSeatGrouped is true.
                    OrderListItem(
                        isSeatGrouped = false,
                        isNew = isNewOrder,
                        subOrderId = orderElement.id ?: "",
                        title = orderElement.originLabel(),
                        seatLabel = orderElement.order_by ?: "",
                        timeLabel = TimezoneDateManager.formatMillis(
                            orderElement.create_at ?: 0,
                            "HH:mm"
                        ),
                        orderType = orderElement.type ?: "in-store",
                        isUnconfirmed = orderElement.status == "UNCONFIRMED",
                        dishes = orderElement.dishes_item_info?.items,
                        onDishClick = null
                    )
                }
            }
            // The regular orders are listed only when grouping is off. With grouping on and seat
            // orders present, the orders list is not shown at all.
            if (!isSeatGrouped) {
                orders?.let { msgOrderList ->
                    items(msgOrderList) { orderElement ->
                        val isNewOrder = newOrderIdList?.contains(orderElement.id) ?: false
                        // Dish taps here report the id of the card's own order, or an empty string
                        // when it has none.
                        OrderListItem(
                            isSeatGrouped = false,
                            isNew = isNewOrder,
                            subOrderId = orderElement.id ?: "",
                            title = orderElement.originLabel(),
                            seatLabel = orderElement.order_by ?: "",
                            timeLabel = TimezoneDateManager.formatMillis(
                                orderElement.create_at ?: 0,
                                "HH:mm"
                            ),
                            orderType = orderElement.type ?: "in-store",
                            isUnconfirmed = orderElement.status == "UNCONFIRMED",
                            dishes = orderElement.dishes_item_info?.items,
                            onDishClick = { dish: DishItem ->
                                dishOperate?.invoke(orderElement.id ?: "", dish)
                            },
                        )
                    }
                }
            }
        }
    }
}
