/*
 * Draws a single-row form label in which an error-colored asterisk sits before primary-colored
 * caller text. The row is top-aligned, so the star stays level with the first line when the text
 * wraps.
 */
package app.discount.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.AppTypography

/**
 * fillMaxWidth and 8dp horizontal padding are chained after the caller's modifier, so they always
 * apply on top of it. Both texts use labelStyle and differ only in color.
 */
@Composable
fun RequireTitleView(modifier: Modifier = Modifier, text: String) {
    // Required-field label: a marker star followed by the given text
    Row(
        modifier = modifier.fillMaxWidth().padding(horizontal = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Required marker
        Text(
            text = "*",
            style = AppTypography.label.copy(color = AppColors.colorOnSecondary),
        )
        // Label text
        Text(
            text = text,
            style = AppTypography.label.copy(color = AppColors.colorPrimaryVariant),
        )
    }
}
