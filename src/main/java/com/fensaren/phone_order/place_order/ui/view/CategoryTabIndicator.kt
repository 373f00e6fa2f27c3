/*
 * Draws a red tab indicator that fills the draw area. It has a flat left edge, and its right
 * side's top and bottom corners are quarter circles whose radius equals the width.
 */
package com.fensaren.phone_order.place_order.ui.view

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import app.theme.AppColors

class CategoryTabIndicator : DrawScope.() -> Unit {
    override fun invoke(scope: DrawScope) {
        with(scope) {
            val indicatorPath: androidx.compose.ui.graphics.Path = Path()
            val indicatorWidth = size.width
            val indicatorHeight = size.height
            indicatorPath.reset()
            indicatorPath.moveTo(0f, 0f)
            // Circle of radius width centred at (0, width). Sweeping 90° from 270° curves from
            // (0,0) to (width, width), e.g. (4,4) for width 4.
            indicatorPath.arcTo(
                Rect(
                    left = -indicatorWidth,
                    top = 0f,
                    right = indicatorWidth,
                    bottom = indicatorWidth * 2, // 圆角半径2倍度
                ), 270f, 90f,
                false
            )
            // Straight right edge. The height should be at least twice the width or the arcs
            // overlap; width 4, height 20 reaches (4,16).
            indicatorPath.lineTo(indicatorWidth, indicatorHeight - indicatorWidth)
            // Circle centred at (0, height - width). Sweeping 90° from 0° curves from the right
            // edge down to (0, height).
            indicatorPath.arcTo(
                Rect(
                    left = -indicatorWidth,
                    top = indicatorHeight - indicatorWidth * 2, // 圆角半径2倍度
                    right = indicatorWidth,
                    bottom = indicatorHeight,
                ), 0f, 90f,
                false
            )
            indicatorPath.lineTo(0f, 0f)

            indicatorPath.close()

            drawPath(
                path = indicatorPath,
                color = AppColors.colorRed,
            )
        }
    }

    companion object {
        /**
         * One shared instance works because invoke builds its path anew on each call and keeps no
         * state.
         */
        val INDICATOR_DRAWER = CategoryTabIndicator()
    }
}
