/*
 * Draws an order detail line from two optional strings, a main text and a subtitle shown with a
 * leading '#'. The icon, the chosen text and sometimes a smaller bracketed subtitle share one row.
 * The colour fallback and single-line ellipsis match OrderInfoItemView.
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
fun OrderInfoItemViewNew(
    modifier: Modifier = Modifier,
    @DrawableRes iconRes: Int,
    mainText: String? = null,
    textColor: Color? = null,
    subTitle: String? = null
) {

    // Main text wins; otherwise fall back to "#subTitle"
    val text = when {
        // Blank counts as missing, so mainText "  " is skipped the same way as null. For example,
        // mainText = null and subTitle = "12" gives "#12", and if both are blank the Text is empty
        // but the icon is still drawn.
        !mainText.isNullOrBlank() -> mainText
        !subTitle.isNullOrBlank() -> "#$subTitle"
        else -> ""
    }
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(4.dp)
    ) {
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

        // Both must be non-blank, so the subtitle never shows twice. With mainText = "Table 5" and
        // subTitle = "12", the row shows "Table 5 (#12)". When the subtitle was already used as
        // the fallback, mainText is blank and this part is skipped.
        if (!subTitle.isNullOrBlank() && !mainText.isNullOrBlank()) {
            Text(
                text = "(#$subTitle)",
                style = AppTypography.caption
                    .copy(color = textColor ?: AppColors.colorDivider),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}
