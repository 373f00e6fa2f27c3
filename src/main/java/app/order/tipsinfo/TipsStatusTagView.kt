/*
 * Draws a compact tag telling whether tips have been entered, switching background tint, label and
 * text color together on the entered flag.
 */
package app.order.tipsinfo

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import com.fensaren.phone_order.R

@Composable
fun TipsStatusTag(entered: Boolean) {
    // The tint and shape are applied before the 4dp padding, so the colored area spans the padded
    // width, and the height stays at 18dp whatever the label length.
    Box(
        modifier = Modifier
            .height(18.dp)
            .background(
                color = if (entered) Color(0xffe6faef) else Color(0xffffefe3),
                shape = AppShapes.extraSmallShape,
            )
            .padding(horizontal = 4.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = stringResource(if (entered) R.string.tips_already_entered else R.string.tips_not_entered),
            style = AppTypography.caption.copy(color = if (entered) AppColors.colorBlack else AppColors.colorOnError),
        )
    }
}
