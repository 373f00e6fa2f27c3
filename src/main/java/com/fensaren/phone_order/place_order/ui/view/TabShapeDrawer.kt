/*
 * Fills the draw area in the theme's tab colour with a shape bounded by the left edge on one side
 * and, on the right, two quarter circles joined by a straight edge.
 */
package com.fensaren.phone_order.place_order.ui.view

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import app.theme.AppColors

// 绘制右侧上下两角为圆弧的形状
internal object TabShapeDrawer : (DrawScope) -> Unit {

    override fun invoke(drawScope: DrawScope) {
        val path = Path()
        // radius takes the width and width takes the height. On a 20×100 area the arcs use rects
        // (-20,0,20,40) and (-20,60,20,100), tracing (0,0)→(20,20)→(20,80)→(0,100).
        val radius = drawScope.size.width
        val width = drawScope.size.height

        path.reset()
        path.moveTo(0F, 0F)
        path.arcTo(
            rect = Rect(
                left = 0F - radius, top = 0F, right = radius, bottom = 0F + 2 * radius),
            startAngleDegrees = 270F, sweepAngleDegrees = 90F, forceMoveTo = false
        )
        path.lineTo(radius, width - radius)

        path.arcTo(
            rect = Rect(
                left = 0F - radius, top = width - 2 * radius, right = radius, bottom = width),
            startAngleDegrees = 0F, sweepAngleDegrees = 90F, forceMoveTo = false
        )
        path.lineTo(0F, 0F)

        path.close()
        drawScope.drawPath(path, AppColors.colorRed)
    }
}
