/*
 * Draws one dish line on an order confirmation screen from a single ShoppingCarDishes: a quantity
 * badge, the name with a weight prefix for weighed dishes, the line total, option tags, an
 * optional remark and a bottom divider. Data flows one way from the dish argument into the layout,
 * and nothing here is stored or changed. Tag texts come from
 * collectDishNames through renderSelectedTags and are laid out in a wrapping
 * FlowRow. The caller chooses whether the remark is shown by passing remarkAction, and whether the
 * separator is drawn through showDivider.
 */
package app.order.confirm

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
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import com.fensaren.talmero.order.model.ShoppingCarDishes
import com.fensaren.talmero.order.view.RemarkText
import com.fensaren.talmero.order.view.TagLabel
import com.fensaren.project_common.utils.PriceFormatter
import com.google.accompanist.flowlayout.FlowRow
import order.dish.mapping.collectDishNames

/**
 * Because dish follows parameters that have defaults, callers that skip values or showDivider must
 * pass dish by name.
 */
@Composable
fun ConfirmDishesItem(
    values: PaddingValues = PaddingValues(0.dp),
    showDivider: Boolean = true,
    dish: ShoppingCarDishes,
    remarkAction: (() -> Unit)? = null
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(values),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp, horizontal = 0.dp),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // 数量
            Box(
                modifier = Modifier
                    .widthIn(min = 20.dp)
                    .height(20.dp)
                    .clip(AppShapes.extraSmallShape)
                    .background(AppColors.colorGray)
                    .padding(horizontal = 4.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = dish.quantity.toString(),
                    style = AppTypography.caption.copy(color = AppColors.colorPrimaryVariant)
                )
            }

            // Weight 1f gives this column all the width left after the badge and the 12dp gap.
            Column(
                modifier = Modifier.weight(1f),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                // 名称（称重菜品带重量前缀）与总价
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Text(
                        text = buildAnnotatedString {
                            // Comparing with true treats a null flag as a dish that is not
                            // weighed. A null weight is formatted as 0.0, and the unit is appended
                            // directly after the number.
                            if (dish.carDishes.isWeightDishes == true) {
                                withStyle(SpanStyle(color = AppColors.dividerAlt, fontSize = AppTypography.body.fontSize, fontWeight = AppTypography.body.fontWeight)) {
                                    append("(${PriceFormatter.formatPlain(dish.carDishes.weight ?: 0.0)}${dish.carDishes.weightUnit}) ")
                                }
                            }
                            // The name uses the small style in the primary color, while the weight
                            // prefix uses the regular style in dividerAlt.
                            withStyle(SpanStyle(color = AppColors.colorPrimaryVariant, fontSize = AppTypography.caption.fontSize, fontWeight = AppTypography.caption.fontWeight)) {
                                append(dish.carDishes.name)
                            }
                        },
                        modifier = Modifier.weight(1f),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2
                    )

                    // The total is unit price times quantity. For example, a price of 12.5 with a
                    // quantity of 3 gives 37.5 before formatting. The name text takes weight 1f,
                    // so this price keeps its natural width and the name wraps to two lines before
                    // it is cut with an ellipsis.
                    Text(
                        text = PriceFormatter.formatWithSymbol(dish.price * dish.quantity),
                        style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant)
                    )
                }

                // 规格、选项、需求标签
                if (dish.selectedSku != null || !dish.selectedOptions.isNullOrEmpty() || !dish.selectedNeeds.isNullOrEmpty()) {
                    FlowRow(
                        modifier = Modifier.fillMaxWidth(),
                        mainAxisSpacing = 8.dp,
                        crossAxisSpacing = 8.dp
                    ) {
                        renderSelectedTags(dish)
                    }
                }

                // 备注
                remarkAction?.let {
                    // A null remark is passed as an empty string. The row still appears and stays
                    // clickable through the given action.
                    RemarkText(padding = PaddingValues(top = 2.dp), content = dish.carDishes.remark ?: "", action = it)
                }
            }
        }

        // The divider sits outside the row's vertical padding but inside the caller's values
        // padding.
        if (showDivider) {
            Divider(
                modifier = Modifier.fillMaxWidth().height(1.dp),
                color = AppColors.colorGray
            )
        }
    }
}

@Composable
private fun renderSelectedTags(dish: ShoppingCarDishes) {
    // Emits one TagLabel per name, in the order the mapper returns them.
    dish.collectDishNames().forEach { name ->
        TagLabel(content = name)
    }
}
