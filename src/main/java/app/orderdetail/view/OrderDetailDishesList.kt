/*
 * Renders an order's dishes as one Compose column: an optional header, the dishes either grouped
 * by seat or as a flat list, then an optional total row. The groupBySeat flag picks the dish
 * layout and also hides the header and divider when true. The column's click handler calls
 * onClick. Each dish row calls onDishClick with its dish unless that dish's status is "paid".
 * Formatting of the time, price and order type is delegated to TimezoneDateManager,
 * CurrencyFormatter and OrderTypeLabels.
 */
package app.orderdetail.view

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
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.cache.OrderTypeLabels
import app.date.CurrencyFormatter
import app.date.TimezoneDateManager
import com.fensaren.talmero.order.view.OrderDishesItem
import com.fensaren.talmero.order.view.SeatOrderDishesItem
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import app.ext.clickableNoIndication
import com.fensaren.data.order.model.detail.DishItem
import com.fensaren.data.order.model.detail.groupBySeatNumber
import com.fensaren.phone_order.R

/**
 * Only groupBySeat and dishes have no default; a null dishes list draws no dish rows, leaving just
 * the header (in flat mode) and the total.
 */
@Composable
fun OrderDetailDishesList(
    groupBySeat: Boolean,
    backgroundColor: Color = Color.White,
    title: String? = null,
    time: Long? = null,
    orderType: String? = null,
    dishes: List<DishItem>?,
    total: Long? = null,
    onDishClick: ((DishItem) -> Unit)? = null,
    onClick: (() -> Unit)? = null
) {
    // Keyed on onClick, so the same lambda is kept across recompositions until onClick changes;
    // wrapping it also gives the modifier a non-null handler that does nothing when onClick is
    // null.
    val onRowClick = remember(onClick) {
        { onClick?.invoke(); Unit }
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(backgroundColor)
            .clickableNoIndication(
                onClick = onRowClick
            )
    ) {
        // title
        if (!groupBySeat) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // With a title, the header text is a bold primary-variant span plus a trailing
                // space, then an optional time span; without a title a localized default label is
                // shown and time is not used.
                if (title != null) {
                    val builder = AnnotatedString.Builder()
                    builder.withStyle(
                        SpanStyle(
                            color = AppColors.colorPrimaryVariant,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.W700
                        )
                    ) {
                        append(title + " ")
                    }
                    // Zero or negative times count as unset, so time = 0 shows only the title; a
                    // positive value is formatted as a 24-hour "HH:mm" clock.
                    if (time != null && time > 0) {
                        builder.withStyle(
                            SpanStyle(
                                color = AppColors.colorSecondary,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.W400
                            )
                        ) {
                            append(TimezoneDateManager.formatMillis(time, "HH:mm"))
                        }
                    }
                    Text(
                        text = builder.toAnnotatedString()
                    )
                } else {
                    Text(
                        text = stringResource(R.string.order_dish_list),
                        style = AppTypography.subtitle.copy(color = AppColors.colorPrimaryVariant)
                    )
                }
                // Drawn only when an order type is given; SpaceBetween pushes this outlined badge
                // to the row's right edge.
                if (orderType != null) {
                    Text(
                        text = OrderTypeLabels.toDisplayLabel(orderType),
                        modifier = Modifier
                            .border(1.dp, AppColors.colorBlack, AppShapes.shapeSmall)
                            .padding(horizontal = 8.dp, vertical = 3.dp),
                        style = AppTypography.caption.copy(color = AppColors.colorBlack)
                    )
                }
            }

            // The divider under the header exists only in the flat layout, as does the header
            // itself.
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp),
                color = AppColors.colorGray
            )
        }
        if (groupBySeat) {
            // Each group's second is that seat's dishes; the item gets its position in the seat,
            // whether the seat is not the first and whether it is the seat's first dish. For seats
            // of 2 and 1 dishes the calls get (0,false,true), (1,false,false), then (0,true,true).
            dishes?.groupBySeatNumber()?.forEachIndexed { index, s ->
                s.second.forEachIndexed { index1, dish ->
                    SeatOrderDishesItem(
                        index1,
                        index != 0,
                        index1 == 0,
                        PaddingValues(top = 16.dp),
                        dish,
                        onClick = {
                            if (dish.status != "paid") {
                                // Paid dishes swallow the tap; the flat list below applies the
                                // same status check.
                                onDishClick?.invoke(dish)
                            }
                        }
                    )
                }
            }
        } else {
            // The flag is true only for the last dish, so with 3 dishes only index 2 gets true.
            dishes?.forEachIndexed { index, dish ->
                OrderDishesItem(
                    PaddingValues(horizontal = 12.dp),
                    index == (dishes.size - 1),
                    dish,
                    onClick = {
                        if (dish.status != "paid") {
                            onDishClick?.invoke(dish)
                        }
                    }
                )
            }
        }
        // The row is skipped only when total is null, so a total of 0 is still shown, formatted by
        // formatPrice from the raw Long.
        if (total != null) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp, vertical = 16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.order_total_amount),
                    style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant)
                )
                Text(
                    text = CurrencyFormatter.formatPrice(total),
                    style = AppTypography.title.copy(color = AppColors.colorOnPrimary)
                )
            }
        }
    }
}
