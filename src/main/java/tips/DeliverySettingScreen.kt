/*
 * Draws one bullet point in the primary-variant colour: a 6 dp round dot, then text that wraps
 * beside it, with both aligned to the top of the row.
 */
package tips

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.AppTypography

/**
 * One point of a feature list: a dot and the description beside it.
 */
@Composable
fun DeliverySettingScreen(description: String) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
        // The row aligns to the top, so the 7 dp top padding lowers the 6 dp dot to sit beside the
        // first line of text.
        Box(
            modifier = Modifier
                .padding(top = 7.dp)
                .size(6.dp)
                .background(AppColors.colorPrimaryVariant, CircleShape)
        )
        // The text gets the width left after the dot, so wrapped lines stay under the text and not
        // under the dot.
        Text(
            text = description,
            modifier = Modifier.padding(start = 8.dp),
            style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant)
        )
    }
}
