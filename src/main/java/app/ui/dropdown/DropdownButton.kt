/*
 * Draws a full-width, 36dp-tall dropdown trigger with a one-line label, an optional caption and an
 * arrow icon. The caller owns the open or closed state, passes it in as isExpanded and gets taps
 * through onClick. When enabled is false, the background, label colour and icon switch to their
 * disabled forms.
 */
package app.ui.dropdown

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import app.ext.clickableNoIndication
import com.fensaren.talmero.R

/**
 * Dropdown trigger button.
 */
@Composable
fun DropdownButton(
    modifier: Modifier = Modifier,
    text: String,
    subText: String? = null,
    isExpanded: Boolean,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    // Clip comes before background, so the fill follows the rounded shape. Padding comes after
    // clickable, so the whole 36dp row, padding included, takes taps. The click handler only
    // calls onClick when enabled is true.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(36.dp)
            .clip(AppShapes.smallShape)
            .background(if (enabled) Color.White else AppColors.colorGray)
            .border(
                width = 1.dp,
                color = AppColors.colorDisabled,
                shape = AppShapes.smallShape
            )
            .clickableNoIndication(onClick = { if (enabled) onClick() })
            .padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Text content
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.Top
        ) {
            // The weighted inner row takes all the width left after the 16dp arrow. A long label
            // is cut with an ellipsis on one line rather than pushing the arrow out of view.
            Text(
                text = text,
                style = AppTypography.body.copy(
                    color = if (enabled) AppColors.colorPrimaryVariant else Color(0xFFBFBFBF)
                ),
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1
            )
            // Sub text
            if (!subText.isNullOrBlank()) {
                // The caption appears only when subText is non-null and has a non-blank character.
                // Top alignment lines it up with the top of the label despite its smaller caption
                // style.
                Text(
                    text = subText,
                    style = AppTypography.caption.copy(
                        color = AppColors.colorSecondary
                    ),
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1
                )
            }
        }
        // Arrow icon
        Image(
            painter = painterResource(
                id = if (!enabled) {
                    // The disabled state is checked first, so a disabled button shows this arrow
                    // even when isExpanded is true.
                    R.drawable.ic_arrow_down_unselectable
                } else if (isExpanded) {
                    // When enabled, the arrow points up while expanded and down while collapsed.
                    // It carries no content description, so it is decorative only.
                    R.drawable.ic_arrow_up
                } else {
                    R.drawable.ic_arrow_down
                }
            ),
            contentDescription = null,
            modifier = Modifier.size(16.dp)
        )
    }
}
