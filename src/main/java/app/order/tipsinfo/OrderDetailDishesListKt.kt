/*
 * Renders an order's dishes as one column in one of two layouts. Without seat grouping, it shows a
 * header row with the order number, time and order-type tag, then a divider and a flat list of
 * dish rows. With seat grouping, it shows dishes per seat and leaves out the header. An optional
 * total row ends both layouts. Dish taps go through helpers that pass on only dishes whose status
 * is not "paid", while a tap elsewhere on the column goes to onClick.
 */
package app.order.tipsinfo

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ext.safeClickable
import app.common.util.TimezoneDateManager
import app.common.resolveOrderTypeLabel
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import com.fensaren.data.order.model.detail.DishItem
import com.fensaren.data.order.model.detail.groupBySeatNumber
import com.fensaren.talmero.order.view.OrderDishesItem
import com.fensaren.talmero.order.view.SeatOrderDishesItem
import com.fensaren.phone_order.R
import com.fensaren.project_common.utils.PriceFormatter

/**
 * Calls the callback only when one is given, so callers can hold an optional handler without
 * checking for null themselves.
 */
fun invokeCallback(callback: (() -> Unit)?) {
    if (callback != null) {
        callback()
    }
}

/**
 * Passes the dish on only when its status is anything other than the exact string "paid" and a
 * handler exists. Any other status value, such as a different case of the word, counts as
 * selectable.
 */
fun onUnpaidDishSelected(
    item: DishItem,
    onDishClick: ((DishItem) -> Unit)?
) {
    if (item.status != "paid" && onDishClick != null) {
        onDishClick(item)
    }
}

/**
 * Uses the same rule as onUnpaidDishSelected. The flat list calls this one, and the seat-grouped
 * list calls the other.
 */
fun onUnpaidDishTapped(
    item: DishItem,
    onDishClick: ((DishItem) -> Unit)?
) {
    if (item.status != "paid" && onDishClick != null) {
        onDishClick(item)
    }
}

/**
 * A null dishes list draws no dish rows, and a null totalAmount hides the total row. orderNo,
 * timeMillis and orderType are read only when groupBySeat is false, because only that layout has a
 * header.
 */
@Composable
fun OrderDetailDishesList(
    groupBySeat: Boolean,
    backgroundColor: Color = Color.White,
    orderNo: String? = null,
    timeMillis: Long? = null,
    orderType: String? = null,
    dishes: List<DishItem>?,
    totalAmount: Long? = null,
    onDishClick: ((DishItem) -> Unit)? = null,
    onClick: (() -> Unit)? = null,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(backgroundColor)
            .safeClickable {
                // A tap on the column is dropped when onClick is null. Dish rows pass their own
                // onClick lambdas to the item composables.
                onClick?.invoke()
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The header row and its divider are drawn only in the flat layout.
        if (!groupBySeat) {
            // 顶部布局
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // With no order number, the generic list title is shown instead, and timeMillis is
                // not shown at all.
                if (orderNo == null) {
                    Text(
                        text = stringResource(R.string.order_dish_list),
                        style = AppTypography.sectionTitle().copy(color = AppColors.colorPrimaryVariant)
                    )
                } else {
                    Text(
                        text = buildAnnotatedString {
                            withStyle(
                                style = SpanStyle(
                                    color = AppColors.colorPrimaryVariant,
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight.Bold
                                )
                            ) {
                                // The trailing space keeps the number apart from the time that
                                // follows, so "A12 " plus "14:05" reads "A12 14:05".
                                append("$orderNo ")
                            }

                            // Null, zero or negative times are skipped, so only a positive
                            // millisecond value is shown, as a 24-hour "HH:mm" string from
                            // TimezoneDateManager.
                            if (timeMillis != null && timeMillis > 0) {
                                withStyle(
                                    style = SpanStyle(
                                        color = AppColors.colorSecondary,
                                        fontSize = 14.sp,
                                        fontWeight = FontWeight.Normal
                                    )
                                ) {
                                    append(
                                        TimezoneDateManager.formatTime(
                                            timeMillis,
                                            "HH:mm"
                                        )
                                    )
                                }
                            }
                        }
                    )
                }
                // The bordered tag appears only for a non-null orderType, and its text comes from
                // resolveOrderTypeLabel.
                orderType?.let {
                    Text(
                        text = resolveOrderTypeLabel(it),
                        style = AppTypography.tagLabel().copy(color = AppColors.colorBlack),
                        modifier = Modifier
                            .border(
                                width = 1.dp,
                                color = AppColors.colorBlack,
                                shape = AppShapes.smallShape
                            )
                            .padding(horizontal = 8.dp, vertical = 3.dp)
                    )
                }
            }

            // Separates the header from the flat dish rows below it.
            Divider(
                color = AppColors.colorGray,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
            )
        } else {
            // 按座位分组显示
            val seatGroups = dishes?.groupBySeatNumber()

            // The seat key is ignored and only each group's items are used. For two seats with 2
            // and 1 dishes, the calls get (top=false, groupFirst=true, index 0), (top=false,
            // groupFirst=false, index 1), then (top=true, groupFirst=true, index 0). So top marks
            // every group after the first, and index restarts in each group.
            seatGroups?.forEachIndexed { groupIndex, (_, items) ->
                items.forEachIndexed { itemIndex, dish ->
                    SeatOrderDishesItem(
                        index = itemIndex,
                        top = groupIndex != 0,
                        groupFirst = itemIndex == 0,
                        seatItemSpace = PaddingValues(top = 16.dp),
                        item = dish,
                        onClick = {
                            onUnpaidDishSelected(dish, onDishClick)
                        })
                }
            }
        }
        // Checks the same flag again so the flat rows come after the header and divider. For three
        // dishes, only index 2 gets gone=true, because it matches dishList.size - 1.
        if (!groupBySeat) {
            // 菜品列表
            dishes?.let { dishList ->
                dishList.forEachIndexed { index, dish ->
                    OrderDishesItem(
                        padding = PaddingValues(horizontal = 12.dp),
                        gone = index == dishList.size - 1,
                        item = dish,
                        onClick = {
                            onUnpaidDishTapped(dish, onDishClick)
                        }
                    )
                }
            }
        }
        // 总金额
        totalAmount?.let { amount ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp, vertical = 16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The total row is shared by both layouts, so it appears whenever totalAmount is
                // non-null.
                Text(
                    text = stringResource(R.string.order_total_amount),
                    style = AppTypography.totalLabel().copy(color = AppColors.colorPrimaryVariant)
                )
                // The Long amount is formatted with its currency symbol by PriceFormatter and
                // drawn in the theme's error color.
                Text(
                    text = PriceFormatter.formatWithSymbol(amount),
                    style = AppTypography.totalValue().copy(color = AppColors.colorOnPrimary)
                )
            }
        }
    }
}
