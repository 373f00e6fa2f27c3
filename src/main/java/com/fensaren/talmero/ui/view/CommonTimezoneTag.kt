/*
 * Draws a UTC offset as a 20dp-high rounded white tag with a 1dp border. When highlighted, both
 * border and text use the error container colour; otherwise the border uses the disabled colour
 * and the text uses tertiary.
 */
package com.fensaren.talmero.ui.view

import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography

@Composable
fun CommonTimezoneTag(offset: String, highlighted: Boolean = false) {
    // A blank offset renders nothing, so callers can hide the tag by passing a blank string.
    if (!offset.isBlank()) {
        // The offset must be an integer string, because toInt throws on anything else; "8" shows
        // as "UTC +8", and "0" also gets a plus.
        Box(
            modifier = Modifier
                .height(20.dp)
                .clip(AppShapes.extraSmallShape)
                .background(Color.White, AppShapes.extraSmallShape)
                .border(
                    1.dp,
                    if (highlighted) AppColors.colorOnSecondary else AppColors.colorDisabled,
                    AppShapes.extraSmallShape
                )
                .padding(horizontal = 8.dp),
            contentAlignment = Alignment.Center
        ) {
            // A negative offset already carries its own minus sign
            Text(
                text = "UTC ${if (offset.toInt() >= 0) "+" else ""}$offset",
                style = AppTypography.body.copy(
                    color = if (highlighted) AppColors.colorOnSecondary else AppColors.colorBackground
                )
            )
        }
    }
}
