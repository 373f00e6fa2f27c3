/*
 * Draws a small outlined text tag for a dish attribute; the selected flag changes only the text
 * color.
 */
package app.order.view

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography

@Composable
fun DishesAttrTag(text: String = "", selected: Boolean = false,) {
    // Padding comes after border, so the 0.5dp outline encloses the 8dp by 2dp inset. Unselected
    // tags use colorBackground for the text and selected tags use colorSecondary, while the border
    // color is the same for both.
    Text(
        modifier = Modifier
            .border(
                width = 0.5.dp,
                color = AppColors.colorDisabled,
                shape = AppShapes.shapeSmall
            )
            .padding(horizontal = 8.dp, vertical = 2.dp),
        text = text,
        style = AppTypography.caption.copy(
            color = if (!selected) AppColors.colorBackground else AppColors.colorSecondary
        )
    )
}
