/*
 * Draws an order info row of a 16 dp icon, a main label and, only when both title and number are
 * non-blank, a second label holding the number. Both labels use the given color, or
 * AppColors.colorBackground when it is null, and each is cut to one line with an ellipsis. Blank
 * strings are treated the same as null.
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

/**
 * Row with an icon, an optional title that is prioritized over the order number,
 * and the order number shown after the title in parentheses when both exist.
 */
@Composable
fun OrderInfoItemViewNew(
    modifier: Modifier = Modifier,
    @DrawableRes iconRes: Int,
    title: String? = null,
    color: Color? = null,
    number: String? = null
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = iconRes),
            contentDescription = null,
            modifier = Modifier.size(16.dp)
        )

        // The title wins when present, for example title "Lunch" and number "42" gives "Lunch".
        // With a blank title, number "42" gives "#42". When both are blank the label is still
        // drawn, with empty text.
        val displayTitle = when {
            !title.isNullOrBlank() -> title
            !number.isNullOrBlank() -> "#$number"
            else -> ""
        }

        Text(
            text = displayTitle,
            style = AppTypography.subtitle.copy(
                color = color ?: AppColors.colorBackground
            ),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )

        // This needs both values, so the number is never shown twice, because a blank title
        // already moved it into the main label as "#42".
        if (!number.isNullOrBlank() && !title.isNullOrBlank()) {
            val orderNumberText = "(#$number)"
            // Uses the body style rather than subtitle, so the number label differs in typography
            // from the main label but keeps the same color.
            Text(
                text = orderNumberText,
                style = AppTypography.body.copy(
                    color = color ?: AppColors.colorBackground
                ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}
