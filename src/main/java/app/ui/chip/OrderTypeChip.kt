/*
 * Draws a selectable text chip as one Text whose modifiers form its frame. The chip keeps no
 * state: isSelected comes from the caller, and a tap only calls onClick, so the caller must flip
 * the selection itself.
 */
package app.ui.chip

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.ext.clickableNoIndication
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography

/** A filter chip of a report header (an order type, a product tab): framed in the brand colour when selected. */
@Composable
fun OrderTypeChip(text: String, isSelected: Boolean, onClick: () -> Unit) {
    // Order matters here: clip comes before background so the fill is rounded, and background and
    // border come before padding so they cover the padded area. wrapContentHeight after
    // fillMaxHeight centres the text vertically. When unselected, background and border share
    // colorGray, so no frame shows.
    Text(
        text = text,
        modifier = Modifier
            .fillMaxHeight()
            .clip(AppShapes.shapeSmall)
            .background(if (isSelected) Color.White else AppColors.colorGray)
            .border(1.dp, if (isSelected) AppColors.dividerAlt else AppColors.colorGray, AppShapes.shapeSmall)
            .clickableNoIndication(onClick = onClick)
            .padding(horizontal = 12.dp)
            .wrapContentHeight(),
        style = AppTypography.label.copy(color = if (isSelected) AppColors.dividerAlt else AppColors.colorPrimaryVariant),
    )
}
