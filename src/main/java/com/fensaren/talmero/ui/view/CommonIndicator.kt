/*
 * Draws a tab underline that slides to sit centered under the selected tab. Its width comes from
 * measuring the label with a platform Paint, and its offset animates whenever currentTabPosition
 * or that width changes.
 */
package com.fensaren.talmero.ui.view

import android.graphics.Paint

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.LocalContentColor
import androidx.compose.material.TabPosition
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.theme.AppShapes

private val PaddingDp = 16.dp
private val HeightDp = 2.dp

@Composable
fun CommonIndicator(
    modifier: Modifier = Modifier,
    color: Color = LocalContentColor.current,
    currentTabPosition: TabPosition,
    text: String? = null,
    textSizeSp: TextUnit? = null,
) {
    // Indicator width follows the measured text width, or a fixed width without text
    val textWidth = text?.takeIf { it.isNotBlank() }?.let {
        val density = LocalDensity.current
        val paint = Paint().apply {
            isAntiAlias = true
            textSize = with(density) { (textSizeSp ?: 14.sp).toPx() } // 默认字体大小
        }
        // The measured pixels are converted back to dp, plus 16 dp of padding, which is 8 dp on
        // each side once centered. Null or blank text falls back to a flat 16 dp.
        with(density) { paint.measureText(it).toDp() } + 16.dp
    } ?: PaddingDp

    // Centers the bar in the tab: with left 100 dp, width 120 dp and textWidth 56 dp, the target
    // is 100 + (120 − 56) / 2 = 132 dp. If the text is wider than the tab, the bar starts left of
    // the tab's edge.
    val dpChangeAnim = animateDpAsState(
        targetValue = currentTabPosition.left +
                (currentTabPosition.width - textWidth) / 2,
        animationSpec = tween(durationMillis = 250, easing = FastOutSlowInEasing)
    )
    // wrapContentSize pins the bar to the bottom-left, so the offset counts from the row's left
    // edge.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentSize(Alignment.BottomStart)
            .offset(x = dpChangeAnim.value)
            .width(textWidth)
            .height(HeightDp)
            .clip(AppShapes.pillShape)
            .background(color)
    )
}
