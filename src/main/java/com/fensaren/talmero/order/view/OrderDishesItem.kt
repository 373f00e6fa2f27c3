/*
 * Draws one dish of an order as a tappable list row: a quantity badge, the dish name with an
 * optional weight prefix, a status or price text, tags, open-price and takeaway badges, an
 * optional remark and a closing divider. Every value comes from a single DishItem, and a null item
 * draws nothing at all. The status string is read three times: once for the muted flag, once for
 * the price text and once for its colour. Those three checks must name the same status values or
 * the styling drifts apart. Tags come from the tax flags plus collectItemOptionLabels and are
 * drawn by TagLabel, while RemarkText draws the remark.
 */
package com.fensaren.talmero.order.view

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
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
import com.fensaren.data.order.model.detail.DishItem
import com.fensaren.talmero.R
import com.fensaren.project_common.utils.PriceFormatter
import util.bool.orFalse
import com.google.accompanist.flowlayout.FlowRow
import app.ext.clickableNoIndication
import order.labels.collectItemOptionLabels
import app.theme.AppColors.colorBlack
import app.theme.AppTypography.body
import app.theme.AppTypography.caption
import app.theme.AppColors.dividerAlt
import app.theme.AppColors.colorOnSecondary
import app.theme.AppShapes.extraSmallShape
import app.theme.AppTypography.label
import app.theme.AppColors.colorPrimaryVariant
import app.theme.AppColors.colorSecondary
import app.theme.AppColors.colorGray
import app.theme.AppTypography.title

/**
 * Because padding(values) comes before the clickable modifier, the padded margin is not tappable
 * and only the inner area is. When onClick is null the row still takes taps but does nothing with
 * them.
 */
@Composable
fun OrderDishesItem(
    values: PaddingValues = PaddingValues(0.dp),
    showDivider: Boolean = true,
    item: DishItem?,
    onClick: (() -> Unit)? = null,
) {
    item?.let {
        // Cancelled and returned dishes are drawn in the muted colour
        val isInvalid = it.status == "canceled" || it.status == "food_back"
        // A missing quantity is shown as 0 rather than hiding the badge.
        val quantity = it.quantity ?: 0

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(values)
                .clickableNoIndication { onClick?.invoke() },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top
            ) {

                // The fixed 20dp height and a 20dp minimum width make the badge square for one
                // digit. Longer counts such as 12 widen it horizontally.
                Box(
                    modifier = Modifier
                        .widthIn(min = 20.dp)
                        .height(20.dp)
                        .clip(extraSmallShape)
                        .background(colorGray)
                        .padding(horizontal = 4.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = quantity.toString(),
                        style = body.copy(
                            color = if (isInvalid) colorSecondary else colorPrimaryVariant,
                        )
                    )
                }

                // weight(1f) gives this column all the row width left after the badge and the 12dp
                // spacing.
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
                        // The name takes the remaining width through weight(1f), so the status or
                        // price text beside it always keeps its natural width. Long names wrap to
                        // two lines and then end in an ellipsis.
                        Text(
                            text = buildAnnotatedString {
                                // Only weight-priced dishes get the smaller caption-sized prefix
                                // in front of the name.
                                if (it.is_weight_dishes.orFalse()) {
                                    withStyle(
                                        style = SpanStyle(
                                            color = if (isInvalid) colorSecondary else dividerAlt,
                                            fontSize = caption.fontSize,
                                            fontWeight = caption.fontWeight,
                                        )
                                    ) {
                                        // A null weight is formatted as 0.0. The unit follows the
                                        // number with no space, so a weight of 2 and a unit of kg
                                        // render as the formatted number followed by kg, in
                                        // parentheses, then one trailing space before the name.
                                        append("(${PriceFormatter.formatDouble(it.weight ?: 0.0, PriceFormatter.groupSize)}${it.weight_unit}) ")
                                    }
                                }
                                withStyle(
                                    style = SpanStyle(
                                        color = if (isInvalid) colorSecondary else colorPrimaryVariant,
                                        fontSize = body.fontSize,
                                        fontWeight = body.fontWeight,
                                    )
                                ) { append(it.spu_name.orEmpty()) }

                            },
                            modifier = Modifier.weight(1f),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2
                        )
                        // Paid dishes show a paid label instead of an amount, and both cancelled
                        // statuses show the cancelled label. Every other status, including null,
                        // shows the formatted sub_total. If either fare or sub_total is null, that
                        // amount is 0L.
                        val priceState = when (it.status) {
                            "paid" -> stringResource(R.string.order_status_paid)
                            "canceled", "food_back" -> stringResource(R.string.dishes_cancelled)
                            else -> PriceFormatter.formatWithSymbol(it.fare?.sub_total ?: 0L)
                        }
                        // The colour follows the same three cases as the text above. A new status
                        // added there needs a matching branch here.
                        val priceColor = when (it.status) {
                            "paid" -> Color(0XFF129865)
                            "canceled", "food_back" -> colorSecondary
                            else -> colorPrimaryVariant
                        }
                        Text(
                            text = priceState,
                            style = caption.copy(
                                color = priceColor,
                            ),
                        )
                    }
                    // Second line: the tags flow on the left, and the badges are stacked on the
                    // right.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Tags wrap onto further lines with 8dp gaps in both directions. The
                        // weight leaves the badge column its natural width.
                        FlowRow(
                            modifier = Modifier.weight(1f),
                            mainAxisSpacing = 8.dp,
                            crossAxisSpacing = 8.dp
                        ) {
                            // The duty-free tag appears only when both the inclusive-tax flag and
                            // the tax-free flag report true. Either one alone shows nothing.
                            if (it.is_inclusive_tax.orFalse() && it.is_tax_free.orFalse()) {
                                TagLabel(stringResource(R.string.common_duty_free), isInvalid)
                            }
                            // Option labels are drawn in the order collectItemOptionLabels returns
                            // them, after any duty-free tag. Each is muted when the dish is
                            // invalid.
                            it.collectItemOptionLabels().forEach { tag ->
                                TagLabel(tag, isInvalid)
                            }
                        }

                        // This column is right-aligned and takes no width when neither badge
                        // applies. If both apply, they stack with a 6dp gap.
                        Column(
                            verticalArrangement = Arrangement.spacedBy(6.dp, Alignment.Top),
                            horizontalAlignment = Alignment.End
                        ) {
                            // Comparing with true treats a null flag the same as false.
                            if (it.is_open_price == true) {
                                // The open-price badge keeps its own colours even for cancelled
                                // dishes, unlike the tags and texts above.
                                Text(
                                    text = stringResource(R.string.open_price),
                                    modifier = Modifier
                                        .heightIn(min = 18.dp)
                                        .clip(extraSmallShape)
                                        .background(Color(0XFFFFEEEE))
                                        .padding(horizontal = 4.dp),
                                    textAlign = TextAlign.Center,
                                    style = title.copy(
                                        color = colorOnSecondary
                                    )
                                )
                            }
                            // A null takeaway flag counts as false, as with the open-price flag.
                            if (it.is_takeaway == true) {
                                // The takeaway badge is outlined rather than filled, using the
                                // same corner shape as the other badges.
                                Text(
                                    text = stringResource(R.string.end_takeaway),
                                    modifier = Modifier
                                        .heightIn(min = 18.dp)
                                        .border(1.dp, colorBlack, extraSmallShape)
                                        .padding(horizontal = 8.dp),
                                    textAlign = TextAlign.Center,
                                    style = label.copy(color = colorBlack)
                                )
                            }
                        }
                    }
                    // Null and whitespace-only remarks are skipped, so no empty remark line is
                    // drawn.
                    if (!it.remark.isNullOrBlank()) {
                        // The check above has already ruled out null for this non-null assertion.
                        RemarkText(PaddingValues(top = 2.dp), it.remark!!)
                    }
                }
            }
            // The divider sits inside the padded column, below the remark, so it is inset by
            // values just like the content.
            if (showDivider) {
                // fillMaxWidth spans only the padded width, and the divider is drawn in the same
                // colorGray colour as the quantity badge background.
                Divider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp),
                    color = colorGray
                )
            }
        }
    }
}
