/*
 * Renders a table's sub-orders as Compose cards. TableDetailOrderListView chooses between two
 * layouts. In seat mode with no new waiting sub-orders, it merges every waiting sub-order's dishes
 * into a single card beside a dashed vertical line. Otherwise it shows a spaced LazyColumn with
 * new waiting sub-orders first and, outside seat mode only, the other waiting sub-orders after
 * them. Each card is an OrderListItem, which opens the sub-order detail when tapped and routes a
 * dish long-press by the dish's status either to that detail page or to the caller's dishOperate
 * callback together with a sub-order id.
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
import androidx.compose.runtime.remember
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
import common.resolveOrderTypeLabel
import app.common.util.TimezoneDateManager
import app.ext.clickableNoIndication
import app.table.TableDetailHelper
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import com.fensaren.data.order.model.detail.DishItem
import com.fensaren.data.order.model.detail.PhoneSubOrderDetailModel
import com.fensaren.data.order.model.detail.groupBySeatNumber
import com.fensaren.talmero.order.view.OrderDishesItem
import com.fensaren.talmero.order.view.TableSeatOrderDishesItem
import com.fensaren.phone_table.R
import navigation.PhoneOrderNavigator

/**
 * Draws one sub-order card: an optional header, the dish rows, and a footer shown only for
 * unconfirmed orders. In seat mode the header is skipped, so title, seatLabel, timeText, statusTag
 * and isNewOrder have no visible effect there.
 */
@Composable
public fun OrderListItem(
    isSeatMode: Boolean,
    backgroundColor: Color = Color.White,
    isNewOrder: Boolean = false,
    subOrderId: String,
    title: String = "",
    seatLabel: String = "",
    timeText: String = "",
    statusTag: String = "",
    isUnconfirmed: Boolean = false,
    dishes: List<DishItem>?,
    onDishAction: ((DishItem) -> Unit)? = null
) {
  // The unchecked cast requires the composable to be hosted directly in an Activity; any other
  // context makes it throw.
  val context = LocalContext.current as Activity
  // Remembered on subOrderId and context so the card click and every dish row share one stable
  // lambda and do not recompose needlessly. The fixed 257 is passed through unchanged.
  val openOrderPage: () -> Unit = remember(subOrderId, context) { { PhoneOrderNavigator.openSubOrderDetail(subOrderId, context, 257) } }
  Column(
    modifier =
        Modifier.fillMaxWidth()
            .clip(AppShapes.largeShape)
            .background(color = backgroundColor)
            .clickableNoIndication(onClick = openOrderPage)
  ) {
    // Header Row (Hidden in Seat Mode)
    if (!isSeatMode) {
      // Title items sit on the left and the status tag on the right.
      Row(
          modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 16.dp),
          verticalAlignment = Alignment.CenterVertically,
      ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
          // New Tag
          if (isNewOrder) {
            // The badge keeps square top-start and bottom-end corners, with only the other two
            // rounded.
            Text(
                text = stringResource(R.string.table_order_new),
                modifier =
                    Modifier.padding(end = 4.dp)
                        .clip(
                            AppShapes.smallShape.copy(
                                topStart = CornerSize(0.dp),
                                bottomEnd = CornerSize(0.dp)
                            )
                        )
                        .background(color = AppColors.colorOnSecondary)
                        .padding(horizontal = 6.dp, vertical = 3.dp),
                style = AppTypography.caption.copy(color = Color.White),
            )
          }

          // Title
          Text(text = title, style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant))

          // Seat Label
          if (!seatLabel.isBlank()) {
            // isBlank also skips whitespace-only labels; otherwise the label follows the title as
            // " : label".
            Text(
                text = " : $seatLabel",
                style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant)
            )
          }

          // Time
          Text(text = timeText, style = AppTypography.caption.copy(color = AppColors.colorSecondary))
        }

        // The weighted spacer takes the leftover width, which pushes the status tag to the end
        // edge.
        Spacer(Modifier.weight(1f))

        // Status Tags Container
        if (isUnconfirmed) {
          // The to-confirm label takes precedence over the order-type tag. An empty statusTag
          // shows no tag at all.
          Text(
              text = stringResource(R.string.table_detail_to_confirm),
              modifier = Modifier.padding(start = 8.dp),
              style = AppTypography.subtitle.copy(color = AppColors.dividerAlt),
          )
        } else if (statusTag.isNotEmpty()) {
          // The raw type string is turned into display text before it is drawn in the bordered
          // tag.
          val tagLabel = resolveOrderTypeLabel(statusTag)
          Text(
              text = tagLabel,
              modifier =
                  Modifier.border(
                          width = 1.dp,
                          color = AppColors.colorBlack,
                          shape = AppShapes.smallShape
                      )
                      .padding(horizontal = 8.dp, vertical = 3.dp),
              style = AppTypography.caption.copy(color = AppColors.colorBlack),
          )
        }
      }

      // Divider
      Divider(color = AppColors.colorGray)
    }

    // Items List
    val displayDishes = if (isUnconfirmed && dishes != null && dishes.size > 2) dishes.toMutableList().subList(0, 2) else dishes
    // Unconfirmed cards show at most the first two dishes, while the footer still counts all of
    // them. For example, 5 dishes give 2 rows and "5" in the footer. Null dishes give no rows.
    displayDishes?.let { itemList ->
      if (isSeatMode) {
        // Each pair's second element holds the dishes for one seat, in the order the grouping
        // returns them.
        val groupedSeats = itemList.groupBySeatNumber()
        // index restarts at 0 for every seat. The first dish of each seat is therefore marked
        // selected, and seat numbers are hidden for every dish after the first in its seat. With
        // seats of 2 and 1 dishes, the rows get tableNumber 0, 1 and 0, and hiding is off, on, off.
        groupedSeats.forEachIndexed { seatIndex, pair ->
          pair.second.forEachIndexed { index, dish ->
            val handleDishAction: () -> Unit = remember(dish, openOrderPage, onDishAction) {
              {
                // Canceled and food_back dishes open the detail page instead, paid dishes ignore
                // the long-press, and every other status goes to onDishAction if one is set.
                when (dish.status) {
                  "canceled", "food_back" -> openOrderPage()
                  "paid" -> {}
                  else -> onDishAction?.invoke(dish)
                }
              }
            }
            // tableNumber receives the dish's position within its seat group, not a seat number.
            TableSeatOrderDishesItem(
              tableNumber = index,
              isHideTableNumber = index != 0,
              isSelected = index == 0,
              item = dish,
              onLongClick = handleDishAction
            )
          }
        }
      } else {
        // A divider goes before every row except the first, so n rows get n − 1 indented dividers.
        itemList.mapIndexed { index, item ->
          if (index != 0) {
            Divider(
                modifier = Modifier.padding(horizontal = 12.dp), // Indented
                color = AppColors.colorGray
            )
          }
          // This uses the same status routing as the seat branch. A change to one should be made
          // to both.
          val handleDishAction: () -> Unit = remember(item, openOrderPage, onDishAction) {
            {
              when (item.status) {
                "canceled", "food_back" -> openOrderPage()
                "paid" -> {}
                else -> onDishAction?.invoke(item)
              }
            }
          }
          // itemList is the possibly truncated list, so on an unconfirmed card with 5 dishes the
          // second row counts as last.
          OrderDishesItem(
            contentPadding = PaddingValues(horizontal = 12.dp),
            isLastUseEndDivider = (index == itemList.size - 1),
            item = item,
            onLongClick = handleDishAction
          )
        }
      }
    }

    // Footer Row (Only for unconfirmed)
    if (isUnconfirmed) {
      // The product count sits on the left and the more icon on the right.
      Row(
          modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 16.dp),
          horizontalArrangement = Arrangement.SpaceBetween,
          verticalAlignment = Alignment.CenterVertically,
      ) {
        // The count comes from the full dishes list, not the two shown rows. A null list shows
        // "0".
        Text(
            text = stringResource(R.string.table_detail_products_in_total, dishes?.size?.toString() ?: "0"),
            style = AppTypography.subtitle.copy(color = AppColors.colorPrimaryVariant),
        )
        Image(
            painter = painterResource(R.drawable.ic_more_grey),
            contentDescription = null,
            modifier = Modifier.size(16.dp)
        )
      }
    }
  }
}

/**
 * The ColumnScope receiver is what allows weight(1f), so the list fills the space left in the
 * parent column below the 110dp top padding.
 */
@Composable
public fun ColumnScope.TableDetailOrderListView(
    isSeatMode: Boolean,
    newOrderIdList: List<String>?,
    newWaitingSubOrderList: List<PhoneSubOrderDetailModel>?,
    waitingSubOrderList: List<PhoneSubOrderDetailModel>?,
    dishOperate: ((subOrderId: String, DishItem) -> Unit)? = null
) {
  // Seat mode only uses the merged layout when there are no new waiting sub-orders. Otherwise it
  // falls to the else branch, which in seat mode lists only the new ones.
  if (isSeatMode && newWaitingSubOrderList.isNullOrEmpty()) {
    // Seat mode: all waiting dishes shown as one item beside a dashed line
    Column(
      modifier = Modifier.padding(
        top = 110.dp,
        bottom = 12.dp
      ).fillMaxWidth().weight(1f).background(color = Color.White)
    ) {
      // The dashed line runs at x = 19.8dp from y = 16dp to the bottom of the list, with dashes
      // 5dp long and 8dp apart.
      LazyColumn(
        modifier = Modifier.fillMaxSize().drawWithContent {
          drawLine(
            color = AppColors.colorOnSurface,
            start = Offset(x = 19.8.dp.toPx(), y = 16.dp.toPx()),
            end = Offset(x = 19.8.dp.toPx(), y = size.height),
            strokeWidth = 1.5.dp.toPx(),
            cap = StrokeCap.Round,
            pathEffect =
              PathEffect.dashPathEffect(
                intervals = floatArrayOf(5.dp.toPx(), 8.dp.toPx()),
                phase = 0f,
              ),
          )
          // Content is drawn after the line, so the cards appear on top of it. Dropping this call
          // would leave only the line visible.
          this.drawContent()
        },
        contentPadding = PaddingValues(start = 16.dp, top = 16.dp)
      ) {
        // A null or empty waiting list leaves only the dashed line and the white background.
        if (!waitingSubOrderList.isNullOrEmpty()) {
          item {
            // The card's id, unconfirmed flag and new badge come from the first sub-order alone,
            // while its dishes come from all of them. Two sub-orders with 3 and 2 dishes give one
            // card with 5 dishes, or 2 shown if the first is unconfirmed.
            val subOrder = waitingSubOrderList.first()
            // A null newOrderIdList means the card is never marked new.
            val containsNew = newOrderIdList?.contains(subOrder.id) ?: false
            // Dish actions report the dish's own sub_order_id when present, then fall back to the
            // first sub-order's id, and then to an empty string.
            OrderListItem(
              isSeatMode = true,
              backgroundColor = Color.Transparent,
              isNewOrder = containsNew,
              subOrderId = subOrder.id ?: "",
              title = TableDetailHelper.getOriginLabel(subOrder),
              seatLabel = subOrder.order_by ?: "",
              timeText =
                TimezoneDateManager.instance.formatTime(subOrder.create_at ?: 0L, "HH:mm"),
              statusTag = subOrder.type ?: "in-store",
              isUnconfirmed = (subOrder.status == "UNCONFIRMED"),
              dishes = waitingSubOrderList.flatMap { it.dishes_item_info?.items ?: emptyList() },
              onDishAction = remember(subOrder, dishOperate) {
                { dish: DishItem ->
                  dishOperate?.invoke(dish.sub_order_id ?: subOrder.id ?: "", dish)
                }
              }
            )
          }
        }
      }
    }
  } else {
    // Scrollable list of sub-orders
    LazyColumn(
      modifier = Modifier.padding(start = 12.dp, top = 110.dp, end = 12.dp, bottom = 12.dp).weight(1f),
      verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
      // New waiting sub-orders always come first and appear in both modes.
      if (newWaitingSubOrderList != null) {
        items(
          items = newWaitingSubOrderList,
        ) { subOrder ->
          val containsNew = newOrderIdList?.contains(subOrder.id) ?: false
          // Missing type, time or order_by fall back to "in-store", 0L and an empty label.
          OrderListItem(
            isSeatMode = false,
            isNewOrder = containsNew,
            subOrderId = subOrder.id ?: "",
            title = TableDetailHelper.getOriginLabel(subOrder),
            seatLabel = subOrder.order_by ?: "",
            timeText =
              TimezoneDateManager.instance.formatTime(subOrder.create_at ?: 0L, "HH:mm"),
            statusTag = subOrder.type ?: "in-store",
            isUnconfirmed = (subOrder.status == "UNCONFIRMED"),
            dishes = subOrder.dishes_item_info?.items,
            onDishAction = remember(subOrder, dishOperate) {
              { dish: DishItem ->
                dishOperate?.invoke(dish.sub_order_id ?: subOrder.id ?: "", dish)
              }
            }
          )
        }
      }

      // Ordinary waiting sub-orders are listed only outside seat mode, after the new ones.
      if (!isSeatMode && waitingSubOrderList != null) {
        items(
          items = waitingSubOrderList,
        ) { subOrder ->
          val containsNew = newOrderIdList?.contains(subOrder.id) ?: false
          // Callback ids fall back the same way as in the seat card: the dish's sub_order_id, then
          // this sub-order's id.
          OrderListItem(
            isSeatMode = false,
            isNewOrder = containsNew,
            subOrderId = subOrder.id ?: "",
            title = TableDetailHelper.getOriginLabel(subOrder),
            seatLabel = subOrder.order_by ?: "",
            timeText =
              TimezoneDateManager.instance.formatTime(subOrder.create_at ?: 0L, "HH:mm"),
            statusTag = subOrder.type ?: "in-store",
            isUnconfirmed = (subOrder.status == "UNCONFIRMED"),
            dishes = subOrder.dishes_item_info?.items,
            onDishAction = remember(subOrder, dishOperate) {
              { dish: DishItem ->
                dishOperate?.invoke(dish.sub_order_id ?: subOrder.id ?: "", dish)
              }
            }
          )
        }
      }
    }
  }
}
