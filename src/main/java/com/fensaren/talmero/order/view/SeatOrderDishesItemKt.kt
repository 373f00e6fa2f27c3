/*
 * Renders one dish line of a seat-based order as a Compose column. The optional seat header comes
 * first, then a divider, then a row with the quantity badge, the dish name, the price or status
 * text, tags, and an optional remark. One cancellation flag, derived from the item's status,
 * drives the muted colors across the badge, the name, the tags and the price. Layout choices
 * depend on the position, showSpacer and showSeat arguments supplied by the caller, so a list can
 * group dishes under seat headers.
 */
package com.fensaren.talmero.order.view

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
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.ext.clickableNoIndication
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import com.fensaren.data.order.model.detail.DishItem
import com.fensaren.talmero.R
import com.fensaren.project_common.utils.PriceFormatter
import com.google.accompanist.flowlayout.FlowRow
import order.labels.collectItemOptionLabels
import util.bool.orFalse

/**
 * Draws nothing when item is null. The whole block is clickable, and when onClick is null it still
 * receives clickableItem with a lambda that does nothing.
 */
@Composable
fun SeatOrderDishesItem(
    position: Int,
    showSpacer: Boolean,
    showSeat: Boolean,
    padding: PaddingValues = PaddingValues(0.dp),
    item: DishItem?,
    onClick: (() -> Unit)? = null
) {
    if (item == null) return
    // padding comes from the caller, and its default of zero keeps the block flush with its
    // container.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(padding)
            .clickableNoIndication { onClick?.invoke() },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The seat header appears only when showSeat is true. showSpacer matters only inside this
        // branch, so it is ignored when showSeat is false.
        if (showSeat) {
            if (showSpacer) {
                Spacer(Modifier.height(8.dp))
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A small filled circle in AppColors.colorOnSurface marks the seat header.
                Box(
                    modifier = Modifier
                        .size(7.dp)
                        .background(color = AppColors.colorOnSurface, shape = CircleShape),
                )
                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Joins the localized seat label and seat_number with a single space. The
                    // number is used as stored, with no formatting.
                    Text(
                        text = stringResource(id = R.string.seat_order_seat) + " " + item.seat_number,
                        style = AppTypography.label.copy(
                            color = AppColors.dividerAlt
                        )
                    )
                }
            }
        }

        // Both "canceled" and "food_back" count as cancelled. Every later color choice tests this
        // flag, so adding another cancelled status here restyles the whole line.
        val isCancelled = item.status == "canceled" || item.status == "food_back"

        // 菜品
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 15.dp, end = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The divider separates this dish from the one above it. Position 0 skips it, so the
            // first dish in a list has no line on top.
            if (position != 0) {
                Divider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp),
                    color = AppColors.colorGray
                )
            }
            // Aligning to the top keeps the quantity badge level with the first line of a name
            // that wraps to two lines.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top
            ) {
                // The badge is at least 20dp wide and grows with the text, so a quantity such as
                // 12 widens the box instead of being clipped.
                Box(
                    modifier = Modifier
                        .widthIn(min = 20.dp)
                        .height(20.dp)
                        .clip(shape = AppShapes.extraSmallShape)
                        .background(color = AppColors.colorGray)
                        .padding(horizontal = 4.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // A null quantity shows as "0".
                    Text(
                        text = (item.quantity ?: 0).toString(),
                        style = AppTypography.body.copy(
                            color = if (isCancelled) AppColors.colorSecondary else AppColors.colorPrimaryVariant
                        ),
                    )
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
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Builds the name as one annotated string, so an optional weight prefix
                        // and the dish name can carry different styles and still wrap and
                        // ellipsize as a single text.
                        val builder = AnnotatedString.Builder()

                        // For weighted dishes, a weight prefix in the detail style is placed
                        // before the name.
                        val isWeight = item.is_weight_dishes.orFalse()
                        if (isWeight) {
                            builder.withStyle(
                                style = SpanStyle(
                                    color = if (isCancelled) AppColors.colorSecondary else AppColors.dividerAlt,
                                    fontSize = AppTypography.caption.fontSize,
                                    fontWeight = AppTypography.caption.fontWeight
                                )
                            ) {
                                // Produces "(" + formatted weight + weight_unit + ") ", with a
                                // trailing space before the name. A null weight is formatted as
                                // 0.0.
                                append(
                                    "(" + PriceFormatter.formatDouble(
                                        (item.weight ?: 0.0),
                                        PriceFormatter.groupSize
                                    ) + item.weight_unit + ") "
                                )
                            }
                        }

                        // The name uses the body style. Only the colors differ between the prefix
                        // and the name: dividerAlt for the prefix, primary for the name, and
                        // primaryVariant for both when cancelled.
                        builder.withStyle(
                            style = SpanStyle(
                                color = if (isCancelled) AppColors.colorSecondary else AppColors.colorPrimaryVariant,
                                fontSize = AppTypography.body.fontSize,
                                fontWeight = AppTypography.body.fontWeight
                            )
                        ) {
                            // A null spu_name appends nothing, so the text can end up holding only
                            // the weight prefix.
                            append(item.spu_name ?: "")
                        }

                        val annotatedString = builder.toAnnotatedString()
                        // weight(1f) lets the name take the free width and keeps the price text at
                        // the end of the row. Past two lines the name is cut with an ellipsis.
                        Text(
                            text = annotatedString,
                            modifier = Modifier.weight(1f),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2
                        )

                        // A paid or cancelled item shows a status label in place of an amount. Any
                        // other status shows the subtotal, for example a status of "unpaid" with
                        // sub_total 1250 shows PriceFormatter.formatMoney(1250).
                        val text = when (item.status) {
                            "paid" -> stringResource(id = R.string.order_status_paid)
                            "canceled", "food_back" -> stringResource(id = R.string.dishes_cancelled)
                            else -> {
                                // A missing fare or sub_total is formatted as 0L.
                                val subTotal = item.fare?.sub_total ?: 0L
                                PriceFormatter.formatWithSymbol(subTotal)
                            }
                        }

                        // The price color follows the same three cases as the text above it: a
                        // fixed color for paid, primaryVariant for cancelled, and primary
                        // otherwise.
                        val  priceColor = when (item.status) {
                            "paid" -> Color(0xFF129865)
                            "canceled", "food_back" -> AppColors.colorSecondary
                            else -> AppColors.colorPrimaryVariant
                        }

                        Text(
                            text = text, style = AppTypography.caption.copy(
                                color = priceColor
                            )
                        )
                    }

                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Tags wrap onto new lines with 8dp spacing both ways. weight(1f) leaves
                        // room for the right-hand column of open price and takeaway badges.
                        FlowRow(
                            modifier = Modifier.weight(1f),
                            mainAxisSpacing = 8.dp,
                            crossAxisSpacing = 8.dp
                        ) {

                            // The duty-free tag needs both flags: is_inclusive_tax alone or
                            // is_tax_free alone shows nothing.
                            val isDutyFree = item.is_inclusive_tax.orFalse() && item.is_tax_free.orFalse()
                            if (isDutyFree) {
                                TagLabel(
                                    content = stringResource(id = R.string.common_duty_free),
                                    isCancelled = isCancelled
                                )
                            }

                            // 加载备注
                            val labels = item.collectItemOptionLabels()
                            // Each label returned by collectItemOptionLabels for this item becomes
                            // its own tag, in the order returned, after the duty-free tag.
                            labels.forEach { label ->
                                TagLabel(
                                    content = label,
                                    isCancelled = isCancelled
                                )
                            }
                        }

                        // Right-aligned badges placed beside the wrapping tags. Comparing with
                        // true makes a null flag hide its badge.
                        Column(
                            verticalArrangement = Arrangement.spacedBy(6.dp, Alignment.Top),
                            horizontalAlignment = Alignment.End
                        ) {
                            // 时价
                            if (item.is_open_price == true) {
                                // The open price badge is a filled background tag. The takeaway
                                // badge below it is outlined, so the two stay distinct when both
                                // are shown.
                                Text(
                                    text = stringResource(id = R.string.open_price),
                                    modifier = Modifier
                                        .heightIn(min = 18.dp)
                                        .clip(shape = AppShapes.extraSmallShape)
                                        .background(color = Color(0xFFFFEEEE))
                                        .padding(horizontal = 4.dp),
                                    textAlign = TextAlign.Center,
                                    style = AppTypography.caption.copy(
                                        color = AppColors.colorOnSecondary
                                    )
                                )
                            }

                            // 外带
                            if (item.is_takeaway == true) {
                                // The takeaway badge draws a 1dp black border with the same small
                                // shape and uses wider horizontal padding than the open price
                                // badge.
                                Text(
                                    text = stringResource(id = R.string.end_takeaway),
                                    modifier = Modifier
                                        .heightIn(min = 18.dp)
                                        .border(
                                            width = 1.dp,
                                            color = AppColors.colorBlack,
                                            shape = AppShapes.extraSmallShape
                                        )
                                        .padding(horizontal = 8.dp),
                                    textAlign = TextAlign.Center,
                                    style = AppTypography.caption.copy(
                                        color = AppColors.colorBlack
                                    )
                                )
                            }
                        }
                    }

                    // Copies item.remark into a local value so the null check smart-casts it for
                    // RemarkText.
                    val remark = item.remark
                    // Null, empty and whitespace-only remarks are all skipped, so a remark of "  "
                    // draws no row.
                    if (remark != null && !remark.isBlank()) {
                        RemarkText(
                            padding = PaddingValues(top = 2.dp),
                            content = remark
                        )
                    }
                }
            }
        }
    }
}
