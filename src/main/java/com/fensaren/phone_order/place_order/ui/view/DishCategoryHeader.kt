/*
 * Renders a category title inside a lazy list item as the name followed by that category's dish
 * count in parentheses.
 */
package com.fensaren.phone_order.place_order.ui.view

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.AppTypography
import com.fensaren.data.dish.model.DishesCategory
import com.fensaren.data.dish.model.DishesModel

class DishCategoryHeader constructor(
    private val category: DishesCategory,
    private val dishesMap: Map<String, List<DishesModel>>?,
) {
    @Composable
    fun LazyItemScope.renderHeader() {
        // dishesMap must be non-null and contain category.id, or !! throws. For example, Soups
        // with 3 dishes shows "Soups (3)".
        Text(
            modifier = Modifier.padding(top = 12.dp),
            text = category.name + " (${dishesMap!![category.id]!!.size})",
            style = AppTypography.groupTitle.copy(color = AppColors.colorBackground)
        )
    }
}
