/*
 * Draws a bottom panel whose top edge sits 15dp down except for a smooth bump in the middle that
 * rises to the very top. The panel is filled white and outlined in gray. It fills the Box it is
 * placed in, since matchParentSize is only available in BoxScope. The shape is rebuilt from the
 * current canvas size on every draw.
 */
package app.table.edit

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import app.theme.AppColors

@Composable
fun BoxScope.AdditionalCostCanvas() {
    Canvas(
        modifier = Modifier.matchParentSize(),
        onDraw = {
            val canvasHeight = this.size.height
            val canvasWidth = this.size.width

            val recordButtonWidth = 56.dp.toPx()
            val toolbarHeight = 15.dp.toPx()

            val borderPath = Path().apply {
                reset()
                // Outline whose top edge rises in a curve around the horizontal center
                moveTo(0f, toolbarHeight)
                // The flat edge ends where a centered 56dp slot begins. At a width of 400px and
                // density 1, that is x = (400 - 56) / 2 = 172.
                lineTo((canvasWidth - recordButtonWidth) / 2, toolbarHeight)
                // First half of the bump, from (172, toolbarHeight) up to the peak at the center
                // (200, 0). The control points sit 12dp and 13dp in from the ends, which keeps the
                // slope flat at both points.
                cubicTo(
                    (canvasWidth - recordButtonWidth) / 2 + 12.dp.toPx(),
                    toolbarHeight,
                    canvasWidth / 2 - 13.dp.toPx(),
                    0f,
                    canvasWidth / 2,
                    0f
                )
                // Mirrors the first curve and lands at x = 172 + 56 = 228 on the toolbar line, so
                // the bump is symmetric about the center.
                cubicTo(
                    canvasWidth / 2 + 13.dp.toPx(),
                    0f,
                    (canvasWidth - recordButtonWidth) / 2 + recordButtonWidth - 12.dp.toPx(),
                    toolbarHeight,
                    (canvasWidth - recordButtonWidth) / 2 + recordButtonWidth,
                    toolbarHeight
                )
                // The right, bottom and left edges close the panel down to the full canvas height.
                lineTo(canvasWidth, toolbarHeight)
                lineTo(canvasWidth, canvasHeight)
                lineTo(0f, canvasHeight)
                close()
            }

            // Fill the path with white
            drawPath(path = borderPath, color = Color.White)

            // Draw the border with a 2px gray stroke
            drawPath(
                path = borderPath,
                color = AppColors.colorGray,
                style = Stroke(width = 2f)
            )

        })
}
