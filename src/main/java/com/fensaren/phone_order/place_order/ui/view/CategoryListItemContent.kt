/*
 * Renders one row of the category column as a callable that takes a lazy item scope and an index;
 * itemScope itself is not used. Each row is a fixed 92dp tappable box above a 1dp divider, and a
 * tap passes that row's category to selectCategory. The row whose id equals
 * currentFirstVisibleCategoryId gets a side Canvas drawn by TabShapeDrawer and primary text
 * colour. Every other row, including all rows when that id is null, uses primaryVariant.
 */
package com.fensaren.phone_order.place_order.ui.view

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.fensaren.data.dish.model.DishesCategory
import app.ext.clickableNoIndication
import app.theme.AppColors
import app.theme.AppTypography

class CategoryListItemContent(
    private val items: List<DishesCategory>,
    private val selectCategory: (DishesCategory) -> Unit,
    private val currentFirstVisibleCategoryId: String?
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override operator fun invoke(
        itemScope: LazyItemScope,
        index: Int
    ) {
        // Indexes items directly, so the lazy list's item count must match items.size or this
        // throws IndexOutOfBoundsException.
        val category = items[index]
        Column(modifier = Modifier
            .fillMaxWidth()) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(92.dp)
                    .clickableNoIndication {
                        // The whole 92dp box is the tap target, not just the label.
                        selectCategory(category)
                    },
                contentAlignment = Alignment.TopStart
            ) {
                // Side marker for the category that is first visible in the dish list
                if (currentFirstVisibleCategoryId == category.id) {
                    // The marker is 4dp wide at the start edge, and the 20dp vertical padding
                    // trims the drawing area to 92 - 2 × 20 = 52dp tall, centred in the row.
                    Canvas(
                        modifier = Modifier
                            .align(Alignment.CenterStart)
                            .width(4.dp)
                            .fillMaxHeight()
                            .padding(vertical = 20.dp),
                        onDraw = TabShapeDrawer
                    )
                }
                // The label is declared after the marker, so it draws on top of it. It is centred
                // across the full width with 4dp side insets, wraps to at most two lines and ends
                // in an ellipsis beyond that.
                Text(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .fillMaxWidth()
                        .padding(horizontal = 4.dp),
                    text = category.name,
                    maxLines = 2,
                    textAlign = TextAlign.Center, overflow = TextOverflow.Ellipsis,
                    style = AppTypography.tabUnselected.copy(
                        color = if (currentFirstVisibleCategoryId == category.id) AppColors.colorPrimaryVariant else AppColors.colorSecondary
                    )
                )
            }
            // Drawn below the box inside the Column, so every row ends up 93dp tall in total.
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp),
                color = AppColors.colorGray,
            )
        }
    }
}
