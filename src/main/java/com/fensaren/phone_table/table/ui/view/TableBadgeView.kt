/*
 * Draws a count badge over any content. TableBadgeView places the content first and then, when the
 * count is positive, adds a small rounded label. The label is pinned to the container's top-end
 * corner and shifted by the caller's x and y offsets. Counts above 99 are capped at the text
 * "99+".
 */
package com.fensaren.phone_table.table.ui.view

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.AppTypography

@Composable
fun BoxScope.BadgeView(
    x: Dp,
    y: Dp,
    title: String
) {
    // Bottom-start corner stays square
    val shape = RoundedCornerShape(topStart = 6.dp, topEnd = 6.dp, bottomEnd = 6.dp)
    // Modifier order matters: the shadow sits outside the clip, then the white 1 dp border is
    // drawn. The 1 dp padding before background keeps the fill inside the border, so the outer
    // ring stays white.
    Box(
        modifier = Modifier
            .align(Alignment.TopEnd)
            .offset(x, y)
            .width(37.dp).height(24.dp)
            .shadow(14.dp, shape)
            .clip(shape).border(1.dp, Color.White, shape)
            .padding(1.dp).background(AppColors.dividerAlt),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = title,
            style = AppTypography.caption.copy(
                color = Color.White
            )
        )
    }
}

@Composable
fun TableBadgeView(
    modifier: Modifier = Modifier,
    count: Int,
    x: Dp,
    y: Dp,
    content: @Composable () -> Unit,
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        content()

        // The content was already emitted above, so the badge draws on top of it. Zero and
        // negative counts match no branch and show no badge; for example, 5 shows "5" and 150
        // shows "99+".
        when {
            count in 1..99 -> BadgeView(
                x = x,
                y = y,
                title = "$count"
            )
            count > 99 -> BadgeView(
                x = x,
                y = y,
                title = "99+"
            )
        }
    }
}
