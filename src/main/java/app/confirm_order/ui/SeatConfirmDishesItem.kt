/*
 * Draws one cart dish inside a seat-grouped order confirmation list. It can open with a seat
 * header, then shows a quantity badge, the dish name with an optional weight prefix, the line
 * total, attribute tags and an optional remark row. All content comes from the passed
 * ShoppingCarDishes; the composable holds no state of its own. The caller decides, per item,
 * whether the seat header, the spacer above it and the divider appear, so it can group consecutive
 * dishes under one seat header.
 */
package app.confirm_order.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.google.accompanist.flowlayout.FlowRow
import app.date.CurrencyFormatter
import order.dish.mapping.collectDishNames
import com.fensaren.project_common.utils.PriceFormatter
import app.order.view.DishRemarkView
import app.order.view.DishesAttrTag
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import com.fensaren.talmero.order.model.ShoppingCarDishes
import com.fensaren.phone_order.R
import util.bool.orFalse

/**
 * index 0 suppresses the top divider. showSpacer only matters when showSeatNumber is true. A null
 * onRemarkClick hides the remark row entirely.
 */
@Composable
fun SeatConfirmDishesItem(
    index: Int,
    showSpacer: Boolean,
    showSeatNumber :Boolean,
    dish: ShoppingCarDishes,
    onRemarkClick: (() -> Unit)? = null,
){
    Column(
        modifier = Modifier.fillMaxWidth() ,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The spacer sits inside this branch, so showSpacer has no effect when the seat header is
        // hidden.
        if(showSeatNumber){
            if(showSpacer){
                Spacer(Modifier.height(8.dp))
            }
            Row(
                modifier = Modifier.fillMaxWidth() ,
                horizontalArrangement = Arrangement.spacedBy(8.dp), // Spacing between children
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A 7dp filled circle that acts as a bullet before the seat label.
                Box(
                    modifier = Modifier
                        .size(7.dp)
                        .background(AppColors.colorOnSurface, CircleShape)
                )
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Built from the string resource, a single space and seatNumber, so the order
                    // of words is fixed here rather than in the resource.
                    Text(
                        text = "${stringResource(R.string.seat_order_seat)} ${dish.seatNumber}",
                        style = AppTypography.body.copy(AppColors.colorPrimary)
                    )
                }
            }
        }
        Column(
            modifier = Modifier.fillMaxWidth().padding(start= 15.dp, end = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Every item except index 0 gets a divider above it, so only separators between rows
            // appear and none above the first.
            if(index!=0){
                Divider(modifier = Modifier.fillMaxWidth().height(1.dp),
                    color =AppColors.colorGray ,
                )
            }
            Row(
                modifier = Modifier.fillMaxWidth().padding(top = 16.dp, bottom = 16.dp) ,
                horizontalArrangement = Arrangement.spacedBy(12.dp), // Spacing between children
                verticalAlignment = Alignment.Top
            ) {
                // The badge has a fixed 20dp height and at least 20dp width. A one-digit quantity
                // fills a compact box, while larger quantities widen it horizontally with 4dp side
                // padding.
                Box(
                    modifier = Modifier
                        .widthIn(min = 20.dp)
                        .height(20.dp)
                        .clip(AppShapes.shapeXSmall)
                        .background(AppColors.colorGray)
                        .padding(horizontal = 4.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = dish.quantity.toString(),
                        style = AppTypography.label.copy(AppColors.colorPrimaryVariant)
                    )
                }

                // weight(1f) gives this column all the width left after the badge and the 12dp
                // gap.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        val annotatedString = buildAnnotatedString {
                            // The weight prefix is added only when orFalse yields true for
                            // isWeightDishes.
                            if (dish.carDishes.isWeightDishes.orFalse()) {
                                withStyle(
                                    style = SpanStyle(
                                        color = AppColors.colorPrimary,
                                        fontSize = AppTypography.caption.fontSize,
                                        fontWeight = AppTypography.caption.fontWeight,
                                    )
                                ) {
                                    // A null weight is formatted as 0.00. For example, weight 1.5
                                    // with unit kg appends "(", formatPlain(1.5), "kg) ". The
                                    // trailing space separates the prefix from the name that
                                    // follows.
                                    append("(${PriceFormatter.formatPlain(dish.carDishes.weight?:0.00)}${dish.carDishes.weightUnit}) ")
                                }
                            }
                            withStyle(
                                style = SpanStyle(
                                    color = AppColors.colorPrimaryVariant,
                                    fontSize = AppTypography.label.fontSize,
                                    fontWeight = AppTypography.label.fontWeight,
                                )
                            ) {
                                append(dish.carDishes.name)
                            }
                        }

                        // weight(1f) lets the price keep its natural width. A long name wraps to
                        // at most two lines and is then ellipsized instead of pushing the price
                        // out.
                        Text(
                            text = annotatedString,
                            modifier= Modifier.weight(1f),
                            overflow = TextOverflow.Ellipsis,
                            maxLines=2
                        )

                        // Shows the line total rather than the unit price. For example, price 12.5
                        // with quantity 3 passes 37.5 to formatPrice.
                        Text(
                            text = CurrencyFormatter.formatPrice(dish.price.times(dish.quantity)),
                            style = AppTypography.caption.copy(AppColors.colorPrimaryVariant)
                        )
                    }
                    // The tag row is composed only when at least one of sku, options or needs is
                    // present, which avoids empty 8dp vertical padding. Tags wrap onto new lines
                    // with 8dp spacing on both axes.
                    if(dish.selectedSku!=null || !dish.selectedOptions.isNullOrEmpty() || !dish.selectedNeeds.isNullOrEmpty()){
                        FlowRow(
                            modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
                            mainAxisSpacing = 8.dp,
                            crossAxisSpacing = 8.dp,
                        ) {
                            // map is used only to emit one DishesAttrTag per collected name, and
                            // its resulting list is discarded.
                            dish.collectDishNames().map { value ->
                                DishesAttrTag(value)
                            }
                        }
                    }
                    // The remark view appears only when a callback is supplied, and a null remark
                    // is passed as an empty string.
                    onRemarkClick?.let {
                        DishRemarkView(PaddingValues(top = 2.dp),dish.carDishes.remark?:"",onClick = onRemarkClick)
                    }
                }
            }
        }
    }
}
