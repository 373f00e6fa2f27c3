/*
 * Renders one dish line of an order: a quantity badge, the dish name with an optional weight
 * prefix, a status or price label, option tags, open-price and takeaway markers, an optional
 * remark and a closing divider. A single flag from the dish status picks the colours, so a
 * cancelled or returned dish is drawn in the secondary colour in its badge, name, prefix and tags.
 * A null dish renders nothing. A tap anywhere inside the padded block calls onClick when one is
 * given.
 */
package app.order.view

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
import app.date.CurrencyFormatter
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import app.ext.clickableNoIndication
import app.order.text.optionTexts
import com.fensaren.data.order.model.detail.DishItem
import com.fensaren.talmero.R
import layout.SurfaceBox
import util.bool.orFalse

@Composable
fun OrderDishesItem(
    contentPadding: PaddingValues = PaddingValues(0.dp),
    showDivider: Boolean = true,
    dishItem: DishItem?,
    onClick: (() -> Unit)? = null
) {
    // Returning here emits no UI at all, so a null dish takes no space and draws no divider.
    if (dishItem == null) return
    // Only the exact strings "canceled" and "food_back" count as invalid. Any other status,
    // including null, keeps the normal colours.
    val isNotValidDishes = dishItem.status == "canceled" || dishItem.status == "food_back"
    val colorScheme = if (isNotValidDishes) {
        AppColors.getColorSecondary
    } else {
        AppColors.getColorPrimaryVariant
    }
    // Padding comes before the click modifier, so the tappable area is the content inside
    // contentPadding. The handler is installed even when onClick is null, and then a tap does
    // nothing.
    val modifier0 = Modifier
        .fillMaxWidth()
        .padding(contentPadding)
        .clickableNoIndication { onClick?.invoke() }

    Column(
        modifier0
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            // The badge is exactly 20dp high and at least 20dp wide, so short counts sit in a
            // square chip and longer ones widen it. A null quantity shows as 0.
            Box(
                modifier = Modifier
                    .widthIn(min = 20.dp)
                    .height(20.dp)
                    .clip(AppShapes.getShapeXSmall)
                    .background(AppColors.getColorGray)
                    .padding(horizontal = 4.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = (dishItem.quantity ?: 0).toString(),
                    style = AppTypography.getBodyText.copy(color = colorScheme)
                )
            }
            // weight(1f) gives this column all the width left after the badge and the 12dp gap.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = buildAnnotatedString {
                            // Only weighed dishes get a prefix. The weight is formatted with
                            // CurrencyFormatter.tipsRatioCount and followed by the unit, so 1.5
                            // with unit "kg" becomes "(", the formatted 1.5, "kg) ". A null weight
                            // is formatted as 0.0.
                            if (dishItem.is_weight_dishes.orFalse()) {
                                withStyle(
                                    style = SpanStyle(
                                        color = if (isNotValidDishes) {
                                            // The prefix uses the primary colour and emphasis
                                            // weight, while the name uses colorScheme. So for a
                                            // valid dish the prefix stands out from the name.
                                            AppColors.getColorSecondary
                                        } else {
                                            AppColors.getColorPrimary
                                        },
                                        fontSize = AppTypography.getBodyEmphasis.fontSize,
                                        fontWeight = AppTypography.getBodyEmphasis.fontWeight
                                    )
                                ) {
                                    append(
                                        "(${
                                            CurrencyFormatter.formatNumber(
                                                dishItem.weight ?: 0.0,
                                                CurrencyFormatter.tipsRatioCount
                                            )
                                        }${dishItem.weight_unit}) "
                                    )
                                }
                            }
                            withStyle(
                                style = SpanStyle(
                                    color = colorScheme,
                                    fontSize = AppTypography.getBodyText.fontSize,
                                    fontWeight = AppTypography.getBodyText.fontWeight
                                )
                            ) {
                                // A null name becomes an empty string, so a weighed dish may show
                                // only its prefix.
                                append(dishItem.spu_name.orEmpty())
                            }
                        },
                        modifier = Modifier.weight(1f),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                    )
                    // Each branch only builds a (text, colour) pair, and apply renders it with one
                    // Text. "paid" shows the paid label in a fixed colour, and the two invalid
                    // statuses show the cancelled label. Every other status shows the formatted
                    // sub_total, using 0 when fare or sub_total is null. The name's weight(1f)
                    // leaves this label at its natural width.
                    when (dishItem.status) {
                        "paid" -> stringResource(R.string.order_status_paid) to Color(
                            0xFF129865
                        )

                        "canceled", "food_back" -> stringResource(R.string.dishes_cancelled) to AppColors.getColorSecondary
                        else -> CurrencyFormatter.formatPrice(
                            dishItem.fare?.sub_total ?: 0L
                        ) to AppColors.getColorPrimaryVariant
                    }.apply {
                        Text(
                            text = first,
                            style = AppTypography.getBodyEmphasis.copy(color = second)
                        )
                    }

                }
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The tag list is rebuilt on each composition. The duty-free label comes
                    // first, and only when both is_inclusive_tax and is_tax_free are set. The
                    // option texts follow in their own order. Each entry becomes a tag that is
                    // dimmed for invalid dishes.
                    SurfaceBox(
                        modifier = Modifier.weight(1f),
                        mainAxisSpacing = 8.dp,
                        crossAxisSpacing = 8.dp,
                        content = {
                            mutableListOf<String>().apply {
                                if (dishItem.is_inclusive_tax.orFalse() && dishItem.is_tax_free.orFalse()) {
                                    add(stringResource(R.string.common_duty_free))
                                }
                                addAll(dishItem.optionTexts)
                            }.forEach {
                                DishesAttrTag(name = it, isNotValidDishes = isNotValidDishes)
                            }
                        }
                    )
                    // The open-price and takeaway markers stack right-aligned beside the tags.
                    // Each one checks "== true", so a null flag shows no marker.
                    Column(
                        verticalArrangement = Arrangement.spacedBy(6.dp, Alignment.Top),
                        horizontalAlignment = Alignment.End
                    ) {
                        // 开价
                        if (dishItem.is_open_price == true) {
                            // The open-price marker uses a filled background with the small label
                            // style.
                            Text(
                                modifier = Modifier
                                    .heightIn(min = 18.dp)
                                    .clip(AppShapes.getShapeXSmall)
                                    .background(Color(0xFFFFEEEE))
                                    .padding(horizontal = 4.dp),
                                text = stringResource(R.string.open_price),
                                textAlign = TextAlign.Center,
                                style = AppTypography.getLabelSmall
                                    .copy(color = AppColors.getColorOnSecondary)
                            )
                        }
                        // 外带
                        if (dishItem.is_takeaway == true) {
                            // The takeaway marker uses a 1dp black outline and wider horizontal
                            // padding.
                            Text(
                                modifier = Modifier
                                    .heightIn(min = 18.dp)
                                    .border(
                                        width = 1.dp,
                                        color = AppColors.getColorBlack,
                                        shape = AppShapes.getShapeXSmall
                                    )
                                    .padding(horizontal = 8.dp),
                                text = stringResource(R.string.end_takeaway),
                                textAlign = TextAlign.Center,
                                style = AppTypography.getLabelBold
                                    .copy(color = AppColors.getColorBlack)
                            )
                        }

                    }
                }
                // Null or blank remarks are skipped. The non-null assertion below relies on this
                // check.
                if (!dishItem.remark.isNullOrBlank()) {
                    DishRemarkView(
                        contentPadding = PaddingValues(top = 2.dp),
                        remark = dishItem.remark!!
                    )
                }
            }
        }


        // The divider sits inside modifier0, so it shares the block's contentPadding rather than
        // spanning the full row. Callers pass false to leave it out.
        if (showDivider) {
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp),
                color = AppColors.getColorGray
            )
        }

    }

}
