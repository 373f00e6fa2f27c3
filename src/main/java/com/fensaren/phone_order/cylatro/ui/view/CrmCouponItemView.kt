/*
 * Draws a coupon card shaped like a ticket, with a background Canvas layered under a content Row
 * and both filling the same Box. drawCoupon measures the notch position from the right edge using
 * the same `width` that sizes the redeem column, then asks createTicketPath for the outline, fills
 * it white, draws a dashed divider through the notches and strokes the outline only when
 * highlighted. The content side shows the title, an optional timing line, a spend-range line and
 * an optional note. The stub side shows the discount amount and, only when onRedeem is given, a
 * clickable redeem pill.
 */
package com.fensaren.phone_order.cylatro.ui.view

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.fensaren.phone_order.R
import com.fensaren.project_common.utils.PriceFormatter
import app.ext.clickableNoIndication
import app.format.PercentFormatter
import app.theme.AppColors
import app.theme.AppTypography

/**
 * `width` sets both the stub column width and the distance of the notches from the card's right
 * edge, and `height` is only a minimum; `discountType` picks the texts, where "fixed" uses
 * minSpend and fixedAmount and "percent" uses maxDeduct and percentOff.
 */
@Composable
fun CrmCouponItemView(
    outerPadding: PaddingValues? = null,
    padding: PaddingValues,

    height: Dp = 84.dp,
    width: Dp = 119.dp,

    titleStyle: TextStyle = AppTypography.title.copy(color = AppColors.colorPrimaryVariant),
    amountStyle: TextStyle = AppTypography.body.copy(color = AppColors.colorPrimaryVariant),
    highlighted: Boolean = false,

    title: String,
    minSpend: Long? = null,
    maxDeduct: Long? = null,
    discountType: String,
    fixedAmount: Long? = null,
    percentOff: Double? = null,
    note: String? = null,
    timing: String? = null,
    redeemLabel: String? = null,
    onRedeem: (() -> Unit)? = null,
) {
    // heightIn(min) together with IntrinsicSize.Min gives the Box the content's intrinsic height,
    // but never less than `height`, so the Canvas's fillMaxSize draws over exactly the card's
    // bounds and not over every height the parent allows.
    Box(
        modifier = (if (outerPadding != null) Modifier.padding(outerPadding) else Modifier)
            .fillMaxWidth()
            .heightIn(min = height)
            .height(IntrinsicSize.Min),
        contentAlignment = Alignment.TopStart
    ) {
        // background draw
        Canvas(
            modifier = Modifier.fillMaxSize()
        ) {
            // The corner radius is fixed at 8dp, and only the stub width and the highlight flag
            // come from the caller.
            drawCoupon(
                stubWidth = width,
                cornerRadius = 8.dp,
                highlighted = highlighted,
            )
        }

        // content draw
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // title
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = title,
                    style = titleStyle,
                )

                // Children are stacked 4dp apart, and the range Text below is always added, so an
                // unknown discountType still takes a slot with empty text, and a null minSpend or
                // maxDeduct is shown as a formatted 0.
                Column(
                    modifier = Modifier
                        .padding(top = 8.dp),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    // timing info
                    if (timing !== null) {
                        // A timing value other than "immediate" or "next_day" still adds a Text,
                        // with empty content, because only null skips it.
                        Text(
                            text = when (timing) {
                                "immediate" -> stringResource(R.string.crm_vip_instantly)
                                "next_day" -> stringResource(R.string.crm_vip_second_day)
                                else -> ""
                            },
                            style = AppTypography.caption.copy(color = AppColors.colorSecondary),
                        )
                    }

                    // range info
                    Text(
                        text = when (discountType) {
                            "fixed" -> "${stringResource(R.string.crm_vip_min_spend)} ${
                                PriceFormatter.formatWithSymbol(
                                    minSpend ?: 0L
                                )
                            }"

                            "percent" -> "${stringResource(R.string.crm_vip_max_deduct)} ${
                                PriceFormatter.formatWithSymbol(
                                    maxDeduct ?: 0L
                                )
                            }"

                            else -> ""
                        },
                        style = AppTypography.caption.copy(color = AppColors.colorSecondary),
                    )

                    // note
                    if (note !== null) {
                        // A null note adds nothing, but an empty string adds a blank line plus its
                        // 4dp spacing.
                        Text(
                            text = note,
                            style = AppTypography.caption.copy(color = AppColors.colorSecondary),
                        )
                    }
                }
            }

            // redeem
            Column(
                modifier = Modifier
                    .width(width)
                    .fillMaxHeight(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // price info
                Text(
                    text = (if (discountType == "fixed") {
                        // A "fixed" coupon with a null fixedAmount yields null here, and the
                        // trailing elvis turns that into empty text.
                        fixedAmount?.let { PriceFormatter.formatWithSymbol(it) }
                    } else if (discountType == "percent") {
                        // percentOff is formatted with no fraction digits and inserted into the
                        // discount-off string resource, and a null percentOff falls back to empty
                        // text in the same way.
                        percentOff?.let {
                            stringResource(
                                R.string.crm_vip_discount_off,
                                PercentFormatter.formatPercent(it, decimalPlaces = 0)
                            )
                        }
                    } else {
                        ""
                    }) ?: "",
                    style = amountStyle,
                )

                // redeem info
                onRedeem?.let { onRedeem ->
                    Text(
                        modifier = Modifier
                            .padding(top = 12.dp)
                            .clip(RoundedCornerShape(15.dp))
                            .background(AppColors.dividerAlt)
                            .widthIn(min = 63.dp)
                            .padding(horizontal = 8.dp, vertical = 4.dp)
                            .clickableNoIndication { onRedeem() },
                        text = redeemLabel ?: stringResource(R.string.crm_vip_redeem),
                        style = AppTypography.caption.copy(color = Color.White),
                        textAlign = TextAlign.Center,
                    )
                }
            }
        }
    }
}

/**
 * Paints the ticket shape in the Canvas's own size, so it depends on the Box having already fixed
 * its height.
 */
private fun DrawScope.drawCoupon(
    stubWidth: Dp,
    cornerRadius: Dp,
    highlighted: Boolean,
) {
    // The same radius cuts a half-circle notch into the top edge and another into the bottom edge,
    // each centred on notchX.
    val notchRadius = 6.dp.toPx()
    // notchX is measured from the right edge, so the stub stays stubWidth wide whatever the card
    // width; for example, a 300px-wide canvas at density 1 with a 119dp stub puts the divider and
    // notches at x = 181.
    val notchX = size.width - stubWidth.toPx()

    // Fill
    val path = createTicketPath(
        cornerRadius.toPx(),
        notchRadius,
        notchX,
        size,
    )
    // The path is built once and used for both the fill and the optional border, so the border
    // follows the notches exactly.
    drawPath(
        color = Color.White,
        path = path,
    )

    // Dashed division
    drawLine(
        color = AppColors.colorDisabled,
        start = Offset(notchX, 8.dp.toPx()),
        end = Offset(notchX, size.height - 8.dp.toPx()),
        strokeWidth = 1.dp.toPx(),
        pathEffect = PathEffect.dashPathEffect(
            intervals = floatArrayOf(4.dp.toPx(), 2.dp.toPx()),
            phase = 0f
        )
    )

    // Border
    if (highlighted) {
        // Stroke() uses its default zero width, which draws a hairline around the whole notched
        // outline.
        drawPath(
            color = Color(0xFFD8D8D8),
            path = path,
            style = Stroke(),
        )
    }
}

/**
 * Traces the outline clockwise with y pointing down, so angle 0 points right and 90 points down;
 * each straight line runs to where the next arc begins.
 */
private fun createTicketPath(
    cornerRadius: Float,
    notchRadius: Float,
    notchX: Float,
    size: Size,
) = Path().apply {
    reset()
    // On an empty path this arc begins the contour at (0, cornerRadius) and sweeps from 180° to
    // 270°, which forms the top-left corner; with cornerRadius 16px its box is 0..32 on both axes.
    arcTo(Rect(0f, 0f, 2 * cornerRadius, 2 * cornerRadius), 180f, 90f, false)
    val left = notchX - notchRadius
    lineTo(left, 0f)
    // This arc's box is centred on (notchX, 0), and a -180° sweep from 180° passes through angle
    // 90, the point (notchX, notchRadius), so the half-circle bites down into the card instead of
    // bulging above it.
    arcTo(
        Rect(left, -notchRadius, notchX + notchRadius, notchRadius),
        180f,
        -180f,
        false,
    )
    lineTo(size.width - cornerRadius, 0f)
    // The top-right corner sweeps from 270° to 360° inside the last 2·cornerRadius square.
    arcTo(
        Rect(
            size.width - 2 * cornerRadius,
            0f,
            size.width,
            2 * cornerRadius,
        ),
        270f,
        90f,
        false,
    )
    lineTo(size.width, size.height - cornerRadius)
    // The bottom-right corner sweeps from 0° to 90°, ending at (size.width - cornerRadius,
    // size.height).
    arcTo(
        Rect(
            size.width - 2 * cornerRadius,
            size.height - 2 * cornerRadius,
            size.width,
            size.height,
        ),
        0f,
        90f,
        false,
    )
    lineTo(notchX + notchRadius, size.height)
    // This box is centred on the bottom edge at notchX, and sweeping -180° from 0° passes through
    // -90°, the point (notchX, size.height - notchRadius), so this notch bites upward and mirrors
    // the top one.
    arcTo(
        Rect(
            notchX - notchRadius,
            size.height - notchRadius,
            notchX + notchRadius,
            size.height + notchRadius,
        ),
        0f,
        -180f,
        false,
    )
    lineTo(cornerRadius, size.height)
    // The bottom-left corner sweeps from 90° to 180° and ends at (0, size.height - cornerRadius),
    // which leaves a straight left edge back to the start.
    arcTo(
        Rect(
            0f,
            size.height - 2 * cornerRadius,
            2 * cornerRadius,
            size.height,
        ),
        90f,
        90f,
        false,
    )
    // close() joins this end point to the contour's first point, so the filled and stroked shapes
    // are both closed.
    lineTo(0f, cornerRadius)
    close()
}
