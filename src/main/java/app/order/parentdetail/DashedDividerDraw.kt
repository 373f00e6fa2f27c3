/*
 * Provides a reusable draw-with-content action that paints a dashed vertical line and then the
 * content over it, so that stacked items can share a running guide line.
 */
package app.order.parentdetail

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.unit.dp
import app.theme.AppColors

// Draws a vertical dashed line near the left edge, beneath the content.
object DashedDividerDraw : (ContentDrawScope) -> Unit {
    override fun invoke(drawScope: ContentDrawScope) {
        drawScope.run {
            // The line starts 16dp down, runs to the full item height, and uses 5dp dashes with
            // 8dp gaps.
            drawLine(
                color = AppColors.colorOnSurface,
                start = Offset(
                    x = 19.8.dp.toPx(),
                    y = 16.dp.toPx()
                ),
                end = Offset(
                    x = 19.8.dp.toPx(),
                    y = size.height
                ),
                strokeWidth = 1.5.dp.toPx(),
                cap = StrokeCap.Round,
                pathEffect = PathEffect.dashPathEffect(
                    intervals = floatArrayOf(5.dp.toPx(), 8.dp.toPx()),
                    phase = 0f
                )
            )

            // Content is drawn after the line so it sits on top; calling this first would let the
            // line cover it.
            drawContent()
        }
    }
}
