/*
 * Renders one dish line of a table order: an optional seat header, a quantity badge, the dish name
 * with an optional weight prefix, a status or price text, option tags, open-price and takeaway
 * badges, and an optional remark. Everything comes from the single DishItem passed in, and nothing
 * is remembered between calls. The caller controls grouping through index, spacerAboveSeat and
 * showSeatNumber, so this is meant to be called once per dish in a list. A cancelled flag, true
 * for status canceled or food_back, is computed once and drives the muted primaryVariant color
 * across the badge, name, status text and tags.
 */
package com.fensaren.talmero.order.view

import order.labels.collectItemOptionLabels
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
import util.bool.orFalse
import com.google.accompanist.flowlayout.FlowRow
import com.fensaren.data.order.model.detail.DishItem
import com.fensaren.talmero.R
import com.fensaren.project_common.utils.PriceFormatter
import app.ext.clickableNoIndication
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography

/**
 * Index 0 suppresses the top divider, and showSeatNumber decides whether this dish opens a new
 * seat group, so the caller must pass them consistently across the list.
 */
@Composable
fun TableSeatOrderDishesItem(index: Int, spacerAboveSeat: Boolean, showSeatNumber: Boolean, showStatusDot: Boolean = true, item: DishItem?, onItemClick: (() -> Unit)? = null) {
    // A null item renders nothing at all, not even the seat header, so a header requested on a
    // null dish is lost rather than moved to the next one.
    if (item == null) return
    Column(
        modifier = Modifier.fillMaxWidth().clickableNoIndication {
            onItemClick?.invoke()
        },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        if (showSeatNumber) {
            // The extra 8dp gap appears only before a shown seat header, never between dishes of
            // the same seat.
            if (spacerAboveSeat) {
                Spacer(modifier = Modifier.height(8.dp))
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Without the dot an 8dp spacer takes its place, so the seat label stays indented
                // close to where it sits beside the 7dp dot.
                if (showStatusDot) {
                    Box(modifier = Modifier.size(7.dp).background(AppColors.colorOnSurface, CircleShape))
                } else {
                    Spacer(modifier = Modifier.width(8.dp))
                }
                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The label is the localized seat string, a space, then seat_number, so
                    // seat_number 3 gives that string followed by " 3".
                    Text(
                        text = stringResource(id = R.string.seat_order_seat) + " " + item.seat_number,
                        style = AppTypography.label.copy(color = AppColors.dividerAlt)
                    )
                }
            }
        }
        // Dishes that were cancelled or sent back
        val isCancelled = item.status == "canceled" || item.status == "food_back"
        Column(
            modifier = Modifier.fillMaxWidth().padding(start = 15.dp, end = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Dividers go between dishes only; skipping index 0 keeps the first dish directly
            // under the header.
            if (index != 0) {
                Divider(
                    modifier = Modifier.fillMaxWidth().height(1.dp),
                    color = AppColors.colorGray
                )
            }
            Row(
                modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top
            ) {
                Box(
                    modifier = Modifier.widthIn(min = 20.dp).height(20.dp)
                        .clip(AppShapes.extraSmallShape).background(AppColors.colorGray).padding(horizontal = 4.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // A missing quantity is shown as "0" rather than leaving the badge empty.
                    Text(
                        text = (item.quantity ?: 0).toString(),
                        style = AppTypography.body.copy(
                            color = if (isCancelled) AppColors.colorSecondary else AppColors.colorPrimaryVariant
                        )
                    )
                }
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
                        // Both spans sit in one Text so the weight prefix and the name wrap
                        // together and are cut with an ellipsis after two lines. For a weighed
                        // dish with weight 1.5 and weight_unit kg, the prefix is the weightPattern
                        // formatting of 1.5 followed by kg, in parentheses and with a trailing
                        // space. The prefix uses caption size, and the name uses the larger name
                        // size.
                        Text(
                            text = buildAnnotatedString {
                                if (item.is_weight_dishes.orFalse()) {
                                    withStyle(
                                        SpanStyle(
                                            color = if (isCancelled) AppColors.colorSecondary else AppColors.dividerAlt,
                                            fontSize = AppTypography.caption.fontSize,
                                            fontWeight = AppTypography.caption.fontWeight
                                        )
                                    ) {
                                        // A missing weight is formatted as 0.0, while weight_unit
                                        // is placed into the string template unchanged.
                                        append("(" + PriceFormatter.formatDouble(item.weight ?: 0.0, PriceFormatter.groupSize) + "${item.weight_unit}) ")
                                    }
                                }
                                withStyle(
                                    SpanStyle(
                                        color = if (isCancelled) AppColors.colorSecondary else AppColors.colorPrimaryVariant,
                                        fontSize = AppTypography.body.fontSize,
                                        fontWeight = AppTypography.body.fontWeight
                                    )
                                ) { append(item.spu_name ?: "") }
                            },
                            modifier = Modifier.weight(1f),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2
                        )
                        // Paid and cancelled dishes show a status word instead of a price. Any
                        // other status, including null, shows sub_total with the currency symbol,
                        // or 0 when fare or sub_total is missing. The color branch repeats the
                        // same three cases so that each text keeps its matching color.
                        Text(
                            text = when (item.status) {
                                "paid" -> stringResource(id = R.string.order_status_paid)
                                "canceled", "food_back" -> stringResource(id = R.string.dishes_cancelled)
                                else ->PriceFormatter.formatWithSymbol(item.fare?.sub_total ?: 0L)
                            }, style = AppTypography.caption.copy(
                                color = when (item.status) {
                                    "paid" -> Color(0xFF129865)
                                    "canceled", "food_back" -> AppColors.colorSecondary
                                    else -> AppColors.colorPrimaryVariant
                                }
                            )
                        )
                    }
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The tags wrap onto extra lines with 8dp gaps both ways and take the
                        // remaining width, which keeps the badge column at the right edge.
                        FlowRow(modifier = Modifier.weight(1f), mainAxisSpacing = 8.dp, crossAxisSpacing = 8.dp) {
                            // The duty-free tag appears only when the inclusive-tax and tax-free
                            // flags are both set; either one alone adds nothing.
                            if (item.is_inclusive_tax.orFalse() && item.is_tax_free.orFalse()) TagLabel(stringResource(id = R.string.common_duty_free), isCancelled)
                            // Option tags follow in the order collectItemOptionLabels returns
                            // them, each dimmed when the dish is cancelled.
                            item.collectItemOptionLabels().forEach { label ->
                                TagLabel(label, isCancelled)
                            }
                        }
                        Column(
                            verticalArrangement = Arrangement.spacedBy(6.dp, Alignment.Top),
                            horizontalAlignment = Alignment.End
                        ) {
                            // The comparison with true treats null as false. Both badges stack
                            // with a 6dp gap, and when neither applies the column has no content.
                            if (item.is_open_price == true) {
                                Text(
                                    text = stringResource(id = R.string.open_price),
                                    modifier = Modifier.heightIn(min = 18.dp).clip(AppShapes.extraSmallShape)
                                        .background(Color(0xFFFFEEEE)).padding(horizontal = 4.dp),
                                    textAlign = TextAlign.Center,
                                    style = AppTypography.caption.copy(color = AppColors.colorOnSecondary)
                                )
                            }
                            if (item.is_takeaway == true) {
                                Text(
                                    text = stringResource(id = R.string.end_takeaway),
                                    modifier = Modifier.heightIn(min = 18.dp)
                                        .border(1.dp, AppColors.colorBlack, AppShapes.extraSmallShape)
                                        .padding(horizontal = 8.dp),
                                    textAlign = TextAlign.Center,
                                    style = AppTypography.caption.copy(color = AppColors.colorBlack)
                                )
                            }
                        }
                    }
                    // Remarks made only of whitespace are skipped, and the non-null assertion is
                    // reached only after this check has seen a non-blank value.
                    if (!item.remark.isNullOrBlank()) {
                        RemarkText(padding = PaddingValues(top = 2.dp), content = item.remark!!)
                    }
                }
            }
        }
    }
}
