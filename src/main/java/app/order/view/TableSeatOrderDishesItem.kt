/*
 * Renders one dish line of a table's order as a Compose column. It has an optional seat header,
 * then a quantity badge, the dish name with an optional weight prefix, a status or price label,
 * attribute tags, open-price and takeaway badges, and a remark. Colours and labels follow the
 * dish's status string: "canceled" and "food_back" are both treated as cancelled, and "paid" gets
 * its own label and colour. The composable keeps no state; the caller supplies index, spacer,
 * seat-header and dot flags for each row, and taps anywhere in the row go to onClick.
 */
package app.order.view

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.date.CurrencyFormatter
import app.order.text.dishAttributeTags
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import app.ext.clickableNoIndication
import app.util.bool.orFalse
import com.google.accompanist.flowlayout.FlowRow
import com.fensaren.data.order.model.detail.DishItem
import com.fensaren.talmero.R

/**
 * An index of 0 suppresses the top divider, showSpacer only has an effect when showSeatNumber is
 * true, and showDot chooses between a dot and a blank gap before the seat label.
 */
@Composable
fun TableSeatOrderDishesItem(
    index: Int,
    showSpacer: Boolean,
    showSeatNumber: Boolean,
    showDot: Boolean = true,
    dish: DishItem?,
    onClick: (() -> Unit)? = null
) {
    // Returning early from the composable emits nothing, so a null dish leaves no empty space and
    // no tap area behind.
    val item = dish ?: return
    // The click modifier covers the whole column, seat header included; when onClick is null the
    // safe call skips the invocation, so a tap does nothing.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickableNoIndication { onClick?.invoke() },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The seat header is drawn only when the caller asks for it, and the optional 8dp spacer
        // above it separates it from the previous row.
        if (showSeatNumber) {
            if (showSpacer) {
                Spacer(modifier = Modifier.height(8.dp))
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The dot is 7dp wide and the alternative spacer is 8dp, so the seat label shifts
                // by 1dp depending on showDot.
                if (showDot) {
                    Box(
                        modifier = Modifier
                            .size(7.dp)
                            .background(AppColors.colorOnSurface, CircleShape)
                    )

                } else {
                    Spacer(modifier = Modifier.width(8.dp))
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The label is the resource string, a single space and seat_number, joined as
                    // plain string concatenation.
                    Text(
                        text = stringResource(id = R.string.seat_order_seat) + " " + item.seat_number,
                        style = AppTypography.seatTitle.copy(color = AppColors.colorPrimary)
                    )
                }
            }
        }
        // Both status values count as cancelled here and in the two when-blocks below, so any new
        // cancelled-like status has to be added in all three places.
        val isCancelled = item.status == "canceled" || item.status ==
                "food_back"
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 15.dp, end = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A divider goes above every row except index 0, so rows 0, 1 and 2 get two dividers,
            // one between each pair.
            if (index != 0) {
                Divider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp),
                    color = AppColors.colorGray
                )
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top
            ) {
                // This colour is shared by the quantity badge and the dish-name span, so both dim
                // together when the dish is cancelled.
                val  color = if (isCancelled) { AppColors.colorSecondary } else { AppColors.colorPrimaryVariant }
                // widthIn(20.dp) sets only a minimum width, so a one-digit quantity gives a 20dp
                // square, while a quantity like 120 widens the badge at the fixed 20dp height.
                Box(
                    modifier = Modifier
                        .widthIn(20.dp)
                        .height(20.dp)
                        .clip(AppShapes.shapeXSmall)
                        .background(AppColors.colorGray)
                        .padding(horizontal = 4.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // A null quantity is shown as "0" rather than left blank.
                    Text(
                        text = "${item.quantity ?: 0}",
                        style = AppTypography.dishName.copy(color = color)
                    )
                }
                // color2 is used only for the weight prefix, which uses the primary colour instead
                // of the primary variant while not cancelled.
                val color2 = if (isCancelled) {
                    AppColors.colorSecondary
                } else {
                    AppColors.colorPrimary
                }
                // weight(1f) gives this column all the width left after the badge and the 12dp
                // gap.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The name takes the remaining width so the status or price label stays
                        // pinned at the right edge; long names wrap to two lines and then end with
                        // an ellipsis.
                        Text(
                            modifier = Modifier.weight(1f),
                            text = buildAnnotatedString {
                                // orFalse treats a null flag as not a weighed dish, so the prefix
                                // is skipped.
                                if (item.is_weight_dishes.orFalse()) { // weight dishes
                                    withStyle(
                                        style = SpanStyle(
                                            color = color2,
                                            fontSize = AppTypography.dishDetail.fontSize,
                                            fontWeight = AppTypography.dishDetail.fontWeight,
                                        )
                                    ) {
                                        // The prefix is the weight formatted with tipsRatioCount
                                        // decimals, followed by weight_unit, in parentheses with a
                                        // trailing space. For example, 1.5 and "kg" give something
                                        // like "(1.5kg) ", and a null weight is formatted as 0.
                                        append("(${CurrencyFormatter.formatNumber(item.weight ?: 0.0,
                                            CurrencyFormatter.tipsRatioCount)}${item.weight_unit}) ")
                                    }
                                }
                                // The name span borrows only the size and weight of the dishName
                                // style, with the status-dependent colour applied on top.
                                withStyle(
                                    style = SpanStyle(
                                        color = color,
                                        fontSize = AppTypography.dishName.fontSize,
                                        fontWeight = AppTypography.dishName.fontWeight,
                                    )
                                ) {
                                    // A null spu_name appends an empty string, so the row still
                                    // renders with only the optional weight prefix.
                                    append(item.spu_name ?: "")
                                }
                            },
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                        )
                        // "paid" shows the paid label and both cancelled statuses show the
                        // cancelled label. Any other status, including null, shows the formatted
                        // fare sub_total, falling back to 0 when fare or sub_total is null.
                        val str = when (item.status) {
                            "paid" -> stringResource(R.string.order_status_paid)
                            "canceled", "food_back" -> stringResource(
                                R.string.dishes_cancelled
                            )
                            else -> CurrencyFormatter.formatPrice(item.fare?.sub_total ?: 0)
                        }
                        // These branches mirror those of str above, so the label and its colour
                        // stay paired when statuses change.
                        val color3 = when (item.status) {
                            "paid" -> Color(0xFF129865)
                            "canceled", "food_back" -> AppColors.colorSecondary
                            else -> AppColors.colorPrimaryVariant
                        }
                        Text(
                            text = str,
                            style = AppTypography.dishDetail.copy(color = color3)
                        )
                    }

                    // 标签
                    Row(
                        modifier = Modifier
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // FlowRow wraps tags onto extra lines with 8dp spacing on both axes and
                        // takes the width beside the right-hand badge column.
                        FlowRow(
                            modifier = Modifier.weight(1f),
                            mainAxisSpacing = 8.dp,
                            crossAxisSpacing = 8.dp
                        ) {
                            // The duty-free tag needs both flags to be true; orFalse turns null
                            // into false, so a missing flag hides it.
                            if (item.is_inclusive_tax.orFalse() && item.is_tax_free.orFalse()) {
                                DishesAttrTag(
                                    content = stringResource(id = R.string.common_duty_free),
                                    isCancelled = isCancelled
                                )
                            }
                            // Every other tag comes from dishAttributeTags and gets the same
                            // cancelled styling as the rest of the row.
                            dishAttributeTags(item).forEach {
                                DishesAttrTag(content = it, isCancelled = isCancelled)
                            }
                        }
                        // The open-price badge stacks above the takeaway badge, right-aligned and
                        // 6dp apart, when both are present.
                        Column(
                            verticalArrangement = Arrangement.spacedBy(6.dp, Alignment.Top),
                            horizontalAlignment = Alignment.End
                        ) {
                            // Comparing with true hides the badge both for false and for null.
                            if (item.is_open_price == true) {
                                Text(
                                    modifier = Modifier
                                        .heightIn(min = 18.dp)
                                        .clip(AppShapes.shapeXSmall)
                                        .background(Color(0xFFFFEEEE))
                                        .padding(horizontal = 4.dp),
                                    text = stringResource(id = R.string.open_price),
                                    style = AppTypography.openPriceTag.copy(color = AppColors.colorOnSecondary),
                                    textAlign = TextAlign.Center
                                )
                            }
                            // The takeaway badge is outlined rather than filled, with a 1dp border
                            // in the same small shape.
                            if (item.is_takeaway == true) {
                                Text(
                                    modifier = Modifier
                                        .heightIn(min = 18.dp)
                                        .border(
                                            width = 1.dp,
                                            color = AppColors.colorBlack,
                                            shape = AppShapes.shapeXSmall,
                                        )
                                        .padding(horizontal = 8.dp),
                                    text = stringResource(id = R.string.end_takeaway),
                                    style = AppTypography.takeawayTag.copy(color = AppColors.colorBlack),
                                    textAlign = TextAlign.Center
                                )
                            }
                        }
                    }
                    // 备注
                    item.remark?.let {
                        // let already skips a null remark; this check also hides empty or
                        // whitespace-only remarks, so the view is never drawn with nothing to
                        // show.
                        if (!it.isBlank()) {
                            DishRemarkView(paddingValues = PaddingValues(top = 2.dp), remark = it)
                        }

                    }
                }
            }
        }
    }
}
