/*
 * Renders one dish row of a seat-grouped order as a Compose list item. When showSeat is set, a
 * seat header comes first. Below it sit a quantity badge, the name with an optional weight prefix,
 * and a status or price label. Then come the tax and option tags, the open-price and takeaway
 * badges, and an optional remark. The caller controls the layout between rows through index,
 * spaceAbove and showSeat. The finished flag, derived from the status, dims every text and tag of
 * cancelled or returned dishes.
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
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import app.order.text.optionTexts
import app.order.view.DishRemarkView
import app.order.view.DishesAttrTag
import app.date.CurrencyFormatter
import app.ext.clickableNoIndication
import com.fensaren.data.order.model.detail.DishItem
import com.fensaren.talmero.R
import layout.SurfaceBox
import util.bool.orFalse

/**
 * Draws nothing when dish is null. Only the first row of a list (index 0) leaves out the top
 * divider.
 */
@Composable
fun SeatOrderDishesItem(
    index: Int,
    spaceAbove: Boolean,
    showSeat: Boolean,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    dish: DishItem?,
    onClick: (() -> Unit)? = null,

    ) {
    // Copying into a local val lets the compiler smart-cast d to non-null after the check, so the
    // body can read fields without safe calls.
    val d = dish
    // An early return here emits no composables, so a null dish takes up no space in the list.
    if (d == null) return

    // The click handler is always attached, so the whole row, including the seat header, is
    // tappable. When onClick is null, a tap does nothing.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(contentPadding)
            .clickableNoIndication(onClick = { onClick?.invoke() }),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The seat header is shown only when the caller marks this dish as the start of a new seat
        // group.
        if (showSeat) {
            // spaceAbove has an effect only together with showSeat: it adds 8dp of extra gap above
            // a seat header.
            if (spaceAbove) {
                Spacer(modifier = Modifier.height(8.dp))
            }

            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp)

            ) {
                // A 7dp filled circle acts as the bullet before the seat label.
                Box(
                    modifier = Modifier
                        .size(7.dp)
                        .background(color = AppColors.getColorOnSurface, shape = CircleShape)
                )

                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // The label is the localized seat word, a space, then seat_number.
                    Text(
                        text = stringResource(R.string.seat_order_seat) + " " + d.seat_number,
                        style = AppTypography.g.copy(color = AppColors.getColorPrimary),
                    )
                }
            }
        }

        // Cancelled or returned dishes are drawn in the secondary colour
        val finished = d.status == "canceled" || d.status == "food_back"

        // Inner column with 15dp start and 16dp end insets. The divider below is drawn inside
        // these insets, so it does not span the full row width.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 15.dp, end = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A 1dp divider is drawn above every row except index 0, so lines appear only between
            // consecutive dishes.
            if (index != 0) {
                val greyColor = AppColors.getColorGray
                val mModifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)

                Divider(
                    modifier = mModifier,
                    color = greyColor
                )
            }

            // Main row with three parts: the quantity badge, and a weighted column that takes all
            // the remaining width.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // widthIn(min = 20.dp) keeps the badge at least square for one digit and lets it
                // grow for larger quantities.
                Box(
                    modifier = Modifier
                        .widthIn(min = 20.dp)
                        .height(20.dp)
                        .clip(AppShapes.getShapeXSmall)
                        .background(color = AppColors.getColorGray)
                        .padding(horizontal = 4.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // A null quantity shows as "0".
                    Text(
                        text = (d.quantity ?: 0).toString(),
                        style = AppTypography.s
                            .copy(if (finished) AppColors.getColorSecondary else AppColors.getColorPrimaryVariant),
                    )
                }

                // weight(1f) gives this column all the width left after the badge and the 12dp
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
                        // The name text is weighted so the status or price label keeps its natural
                        // width. Long names wrap to two lines, then end in an ellipsis.
                        Text(
                            text = buildAnnotatedString {
                                // Weighed dishes get a bracketed weight before the name, styled
                                // with the larger r typography.
                                if (d.is_weight_dishes.orFalse()) {
                                    withStyle(
                                        SpanStyle(
                                            color = if (finished) AppColors.getColorSecondary else AppColors.getColorPrimary,
                                            fontSize = AppTypography.r.fontSize,
                                            fontWeight = AppTypography.r.fontWeight
                                        )
                                    ) {
                                        // A null weight shows as 0. For example, if the formatter
                                        // returns 1.5 and weight_unit is kg, the prefix reads
                                        // "(1.5kg) ".
                                        val f = d.weight ?: 0.0
                                        append(
                                            "(" + CurrencyFormatter.formatNumber(
                                                f,
                                                CurrencyFormatter.getTipsRatioCount()
                                            ) + d.weight_unit + ") "
                                        )
                                    }
                                }
                                // The dish name always follows, in the smaller s style. A null
                                // spu_name becomes an empty string.
                                withStyle(
                                    SpanStyle(
                                        color = if (finished) AppColors.getColorSecondary else AppColors.getColorPrimaryVariant,
                                        fontSize = AppTypography.s.fontSize,
                                        fontWeight = AppTypography.s.fontWeight
                                    )
                                ) {
                                    append(d.spu_name.orEmpty())
                                }
                            },
                            modifier = Modifier.weight(1f),
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis
                        )
                        // The status chooses both the text and its colour. "paid" shows the paid
                        // label in a fixed colour literal. "canceled" and "food_back" show the
                        // cancelled label in the secondary colour. Any other status shows
                        // fare.sub_total as money, with a missing fare or sub_total shown as
                        // formatMoney(0L).
                        Text(
                            text = when (d.status) {
                                "paid" -> stringResource(R.string.order_status_paid)
                                "canceled", "food_back" -> stringResource(R.string.dishes_cancelled)
                                else -> CurrencyFormatter.formatMoney(d.fare?.sub_total ?: 0L)
                            },
                            style = AppTypography.r.copy(
                                color = when (d.status) {
                                    "paid" -> Color(0xFF129865)
                                    "canceled", "food_back" -> AppColors.getColorSecondary
                                    else -> AppColors.getColorPrimaryVariant
                                }
                            )
                        )
                    }

                    // Second line: tags on the left take the remaining width, and badges are
                    // stacked on the right.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        SurfaceBox(modifier = Modifier.weight(1f), paddingWidth = 8.dp, paddingHeight = 8.dp) {
                            // The duty-free tag is shown only when the dish is marked both
                            // tax-inclusive and tax-free. Either flag alone shows nothing.
                            if (d.is_inclusive_tax.orFalse() && d.is_tax_free.orFalse()) {
                                DishesAttrTag(
                                    stringResource(R.string.common_duty_free),
                                    finished
                                )
                            }

                            // One tag is added per string from optionTexts, in the order returned,
                            // after the duty-free tag. Each tag receives finished so it can dim
                            // itself.
                            d.optionTexts().forEach {
                                DishesAttrTag(it, finished)
                            }
                        }

                        // This end-aligned column can be empty when neither badge applies. The two
                        // badges stack with 6dp between them.
                        Column(
                            verticalArrangement = Arrangement.spacedBy(6.dp, Alignment.Top),
                            horizontalAlignment = Alignment.End
                        ) {
                            // Comparing with true treats a null is_open_price as not open-price.
                            if (d.is_open_price == true) {
                                Text(
                                    text = stringResource(R.string.open_price),
                                    modifier = Modifier
                                        .heightIn(min = 18.dp)
                                        .clip(AppShapes.getShapeXSmall)
                                        .background(Color(0xFFFFEEEE))
                                        .padding(horizontal = 4.dp),
                                    style = AppTypography.a
                                        .copy(color = AppColors.getColorOnSecondary),
                                    textAlign = TextAlign.Center
                                )
                            }

                            // The takeaway badge is outlined rather than filled. It uses the same
                            // null-as-false check as the open-price badge.
                            if (d.is_takeaway == true) {
                                Text(
                                    text = stringResource(R.string.end_takeaway),
                                    modifier = Modifier
                                        .heightIn(min = 18.dp)
                                        .border(
                                            1.dp,
                                            AppColors.getColorBlack,
                                            AppShapes.getShapeXSmall
                                        )
                                        .padding(horizontal = 8.dp),
                                    style = AppTypography.b.copy(AppColors.getColorBlack),
                                    textAlign = TextAlign.Center
                                )
                            }
                        }
                    }

                    // The remark is rendered only when it holds visible text. This check is what
                    // the !! assertion below relies on.
                    if (!d.remark.isNullOrBlank()) {
                        DishRemarkView(
                            contentPadding = PaddingValues(top = 2.dp),
                            remark = d.remark!!
                        )
                    }
                }
            }
        }
    }
}
