/*
 * Renders one dish line of an order's detail screen from a DishesItemInfoItemModel, and draws
 * nothing when the model is null. A quantity badge sits beside a column holding the name and price
 * row, an attribute row with an optional open-price tag, and an optional remark. The caller
 * controls the outer padding, the trailing divider and the tap callback. All content is read from
 * the item on each composition, and no state is kept.
 */
package app.history.orderdetail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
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
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.stub.SurfaceBox
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import app.order.text.orderOptionTexts
import app.order.view.DishRemarkView
import app.order.view.DishesAttrTag
import app.date.CurrencyFormatter
import app.ext.clickableNoIndication
import com.fensaren.data.order.model.DishesItemInfoItemModel
import com.fensaren.talmero.R
import util.bool.orFalse

/**
 * 订单详情内的菜品信息条目
 * com.fensaren.data.order.model.DishesItemInfoItemModel
 */
@Composable
fun HistoryOnlineOrderDishesItem(
    values: PaddingValues = PaddingValues(0.dp),
    showDivider: Boolean = true,
    item : DishesItemInfoItemModel?,
    onClick:(()->Unit)? = null
) {
    // The whole layout sits inside this let, so a null item emits no UI at all, not even the
    // divider.
    item?.let {
        // The padding from values is applied outside the clickable modifier, so the padded area
        // belongs to the tap target too. A null onClick is skipped by the safe call, so the row
        // still takes taps but they do nothing.
        Column (
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .fillMaxWidth()
                .padding(values)
                .clickableNoIndication{ onClick?.invoke() }
        ) {
            // The 16dp vertical padding spaces each dish from its neighbours, and the 12dp gap
            // separates the quantity badge from the detail column.
            Row (
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 0.dp, vertical = 16.dp)
            ) {

                /**
                 * 数量
                 */
                Box (
                    contentAlignment = Alignment.Center,
                    modifier = Modifier
                        .widthIn(20.dp)
                        .height(20.dp)
                        .clip(AppShapes.shapeXSmall)
                        .background(AppColors.colorGray)
                        .padding(horizontal = 4.dp)
                ){
                    // widthIn(20.dp) sets only a minimum width while the height stays at 20dp. A
                    // count such as 3 fits in a 20dp square, and a count such as 120 widens the
                    // badge instead of being clipped.
                    Text(
                        text = it.quantity.toString(),
                        style = AppTypography.bodyStyle().copy(color = AppColors.colorPrimaryVariant)
                    )
                }
                // weight(1f) gives this column all the width left after the badge and the 12dp
                // gap.
                Column (
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                    horizontalAlignment = Alignment.Start,
                    modifier = Modifier.weight(1f)
                ) {
                    // The name text takes weight(1f) and the price keeps its natural width. A long
                    // name therefore wraps and then ellipsizes, and the price is never pushed off
                    // the row.
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start,
                        modifier = Modifier.fillMaxWidth()
                    ) {

                        /**
                         * 菜品名称
                         */
                        val annotated = buildAnnotatedString {

                            // The name and the optional weight prefix are built as one annotated
                            // string, so they wrap together under the two-line limit.
                            val currency = CurrencyFormatter
                            // Only weighed dishes get a prefix, styled with the price colour, size
                            // and weight so it stands out from the name.
                            if (it.is_weight_dishes.orFalse()) {
                                withStyle(
                                    SpanStyle(
                                        color = AppColors.colorPrimary,
                                        fontSize = AppTypography.priceStyle().fontSize,
                                        fontWeight = AppTypography.priceStyle().fontWeight
                                    )
                                ){
                                    // A missing weight is shown as 0.0. For weight 1.5 and unit
                                    // kg, the text is the formatted number followed by kg, both in
                                    // parentheses, then a space that separates it from the name.
                                    append("(" + currency.formatNumber(it.weight?:0.0, currency.tipsRatioCount) + it.weight_unit + ") ")
                                }
                            }
                            // The name uses the body size and weight, so it sits smaller than the
                            // price-styled prefix before it.
                            withStyle(SpanStyle(
                                color = AppColors.colorPrimaryVariant,
                                fontSize = AppTypography.bodyStyle().fontSize,
                                fontWeight = AppTypography.bodyStyle().fontWeight
                            )) {
                                append(it.name)
                            }
                        }
                        // maxLines = 2 with ellipsis caps the combined prefix and name, so a long
                        // weighed dish can lose the end of its name.
                        Text(
                            text = annotated,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                            modifier = Modifier.weight(1f)
                        )


                        /**
                         * 价格
                         */
                        Text(
                            text = CurrencyFormatter.priceText(it.fare.item_total),
                            style = AppTypography.priceStyle().copy(color = AppColors.colorPrimaryVariant)
                        )
                    }

                    // This second row pairs the attribute tags, which take the remaining width,
                    // with the open-price marker at the end.
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start,
                        modifier = Modifier.fillMaxWidth()
                    ) {

                        /**
                         * 菜品属性
                         */
                        SurfaceBox (
                            modifier = Modifier
                                .weight(1f),
                            itemSpacing = 8.dp,
                            topMargin = 8.dp
                        ){
                            // One DishesAttrTag is emitted per text, in the order orderOptionTexts
                            // returns them. An empty list leaves the box with no tags.
                            it.orderOptionTexts().forEach { text ->
                                DishesAttrTag(text)
                            }
                        }

                        /**
                         * 时价标记
                         */
                        if (it.is_open_price.orFalse()) {
                            // The string is resolved only inside the branch, so it is read only
                            // for open-price dishes.
                            val openPrice = stringResource(R.string.open_price)
                            // The background is applied after clip and before the inner padding,
                            // so the fixed pink fill covers the rounded tag including its padding.
                            // The 2dp top padding lies outside the fill.
                            Text(
                                text = openPrice,
                                modifier = Modifier
                                    .padding(top = 2.dp)
                                    .clip(AppShapes.shapeXSmall)
                                    .background(Color(0xFFFFEEEE))
                                    .padding(horizontal = 4.dp, vertical = 2.dp),
                                style = AppTypography.tagStyle().copy(color = AppColors.colorOnSecondary)
                            )
                        }
                    }

                    /**
                     * 菜品备注
                     */
                    it.remark.takeIf { remark -> !remark.isNullOrBlank() }?.let { remark ->
                        DishRemarkView(
                            values = PaddingValues(top = 2.dp),
                            text = remark
                        ) }
                }

            }
            // The divider sits after the padded content row but inside the outer padding from
            // values, so it lines up with the caller's insets.
            if (showDivider) {
                // The 1dp height and gray colour match the quantity badge's background.
                Divider(
                    modifier = Modifier.fillMaxWidth().height(1.dp),
                    color = AppColors.colorGray
                )
            }
        }
    }
}
