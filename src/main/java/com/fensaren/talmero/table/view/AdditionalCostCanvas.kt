/*
 * Draws a white panel whose top edge has a rounded tab rising from its centre, with an outline,
 * sized to fill the enclosing Box. The composable only supplies a full-size Canvas, and the
 * private drawing function builds one closed Path and paints it twice: fill first, then stroke.
 */
package com.fensaren.talmero.table.view

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import app.theme.AppColors

/**
 * matchParentSize takes the Box's size without adding to its measurement, so the shape stretches
 * behind whatever else sets the Box's size.
 */
@Composable
fun BoxScope.AdditionalCostCanvas() {
    Canvas(
        modifier =
        Modifier
            .matchParentSize(),
        onDraw = {
            drawAdditionalCostShape(this)
        },
    )
}

// Fills the area with a rounded tab rising from the middle of the top edge, then outlines it.
private fun drawAdditionalCostShape(drawScope: DrawScope) {
    with(drawScope) {
        val canvasHeight = drawScope.size.height
        val canvasWidth = drawScope.size.width
        val strokeSize = 2f
        // The body's flat top sits inTabHeight below the canvas top, and the tab occupies the
        // strip above it, centred horizontally; at density 1 on a 360px canvas the tab runs from
        // x=152 to x=208 with its peak at x=180.
        val inTabWidth = 56.dp.toPx()
        val inTabHeight = 15.dp.toPx()

        Path().apply {
            reset()
            moveTo(0f, inTabHeight)
            lineTo((canvasWidth - inTabWidth) / 2f, inTabHeight)
            // The first curve climbs from the tab's left foot to the peak at y=0; control points
            // 12dp right of the foot and 13dp left of centre keep the curve level at both ends,
            // giving soft shoulders.
            cubicTo(
                ((canvasWidth - inTabWidth) / 2f) + 12.dp.toPx(),
                inTabHeight, canvasWidth / 2 - 13.dp.toPx(), 0f,
                canvasWidth / 2f, 0f,
            )
            // The second curve mirrors the first about the centre line so the tab is symmetric.
            cubicTo(
                canvasWidth / 2 + 13.dp.toPx(), 0f,
                (canvasWidth + inTabWidth) / 2f - 12.dp.toPx(), inTabHeight,
                (canvasWidth + inTabWidth) / 2f, inTabHeight,
            )
            lineTo(canvasWidth, inTabHeight)
            lineTo(canvasWidth, canvasHeight)
            lineTo(0f, canvasHeight)
            close()
        }.run {
            // The fill is drawn before the stroke so the 2px (not dp) outline stays visible on top
            // of the white.
            drawPath(
                path = this,
                color = Color.White,
            )

            drawPath(
                path = this,
                color = AppColors.colorGray,
                style = Stroke(strokeSize),
            )
        }
    }
}
