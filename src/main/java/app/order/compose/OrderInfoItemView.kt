/*
 * Draws one horizontal row with a small icon followed by a single line of text, for showing one
 * piece of order information. The icon and text are centered vertically with 4 dp between them,
 * and text that does not fit is cut off with an ellipsis.
 */
package app.order.compose

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.AppTypography

@Composable
fun OrderInfoItemView(
    modifier: Modifier = Modifier,
    @DrawableRes iconRes: Int,
    text: String,
    color: Color? = null
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // contentDescription is null, so accessibility services treat the icon as decorative and
        // only the text is announced.
        Image(
            painter = painterResource(id = iconRes),
            contentDescription = null,
            modifier = Modifier.size(16.dp)
        )
        // A null color falls back to AppColors.colorBackground, so callers pass a color only
        // to override the default.
        Text(
            text = text,
            style = AppTypography.subtitle.copy(
                color = color ?: AppColors.colorBackground
            ),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}
