/*
 * Draws one line of order detail: a 16.dp icon and a single line of body text, 4.dp apart and
 * centred vertically. Text that is too long is cut with an ellipsis, and the colour falls back to
 * AppColors.colorDivider when none is given.
 */
package com.fensaren.phone_order.main_order.ui.view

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
    textColor: Color? = null
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        // The null contentDescription marks the icon as decorative, so accessibility services only
        // read the text.
        Image(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(16.dp)
        )

        Text(
            text = text,
            style = AppTypography.body.copy(color = textColor ?: AppColors.colorDivider),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}
