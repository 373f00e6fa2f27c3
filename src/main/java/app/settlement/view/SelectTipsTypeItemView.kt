/*
 * Draws one selectable chip whose background and text colour follow the checked flag. It keeps no
 * state, so the caller flips checked in response to onClick.
 */
package app.settlement.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.ext.clickableNoIndication
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography

@Composable
fun SelectTipsTypeItemView(
    text: String,
    checked: Boolean,
    onClick: () -> Unit,
) {
    // Clip comes before background so the fill follows the chip shape. The click handler comes
    // before padding so taps on the 12dp side padding still count.
    Box(
        modifier = Modifier
            .height(32.dp)
            .clip(AppShapes.shapePill)
            .background(if (checked) AppColors.dividerAlt else AppColors.colorGray)
            .clickableNoIndication { onClick() }
            .padding(horizontal = 12.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = text,
            style = AppTypography.label.copy(
                color = if (checked) Color.White else AppColors.colorBackground,
            ),
        )
    }
}
