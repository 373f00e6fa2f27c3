/*
 * Wraps any composable content in a Box and, when count is positive, overlays a white-bordered,
 * primary-colored pill near the top-end corner showing the count. TableBadgeView chooses the label
 * text and passes its own BoxScope to BadgeView, which needs it to call align.
 */
package app.table.listitem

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
private fun BadgeView(
    scope: BoxScope,
    offsetX: Dp,
    offsetY: Dp,
    text: String
) {
    // The three sizes set top-start, top-end and bottom-end; bottom-start keeps its default of
    // zero, so that corner stays square.
    val shape = RoundedCornerShape(6.dp, 6.dp, 6.dp)
    scope.apply {
        // Shadow comes before clip so it draws outside the shape, and the padding after the 1dp
        // border keeps the background inside it.
        Box(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .offset(offsetX, offsetY)
                .width(37.dp)
                .height(24.dp)
                .shadow(
                    elevation = 14.dp,
                    shape = shape
                )
                .clip(shape)
                .border(1.dp, Color.White, shape)
                .padding(1.dp)
                .background(AppColors.colorPrimary),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = text,
                style = AppTypography.label.copy(color = Color.White)
            )
        }
    }
}

@Composable
fun TableBadgeView(
    modifier: Modifier = Modifier,
    count: Int,
    offsetX: Dp,
    offsetY: Dp,
    content: @Composable () -> Unit
) {
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // Content is emitted first, so the badge drawn later in the same Box sits on top of it.
        content()
        // Counts above 99 are shown as "99+"
        if (count in 1..99) {
            // Zero or negative counts match neither branch and draw no badge; a count of 42 shows
            // "42".
            BadgeView(this, offsetX, offsetY, count.toString())
        } else if (count > 99) {
            BadgeView(this, offsetX, offsetY, "99+")
        }
    }
}
