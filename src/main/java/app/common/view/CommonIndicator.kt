/*
 * Draws an animated pill-shaped underline for a Material tab row. Its width is either a fixed
 * default or the label's measured width plus padding. It slides to stay centered under the tab
 * whose position the caller passes in. The two top-level dimensions set the fallback width and the
 * bar thickness.
 */
package app.common.view

import android.graphics.Paint
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateDpAsState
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
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppShapes

val defaultIndicatorWidth = 16.dp
val indicatorHeight = 2.dp


@Composable
fun CommonIndicator(
    modifier: Modifier = Modifier,
    color: Color = LocalContentColor.current,
    currentTabPosition: TabPosition,
    text: String? = null,
    textSize: TextUnit? = null
) {
    // Without text the indicator has a fixed width; otherwise it spans the measured text plus padding
    val indicatorWidth = if(text.isNullOrBlank()) {
        defaultIndicatorWidth
    } else {
        val density = LocalDensity.current
        val paint  = Paint()
        paint.isAntiAlias = true
        // A null text size falls back to 14 sp. The size is converted to pixels because the Paint
        // measures in pixels.
        paint.textSize = with(density) { (textSize ?: 14.sp).toPx() }
        // A label measuring 40 dp gives a 56 dp indicator, that is 8 dp of padding on each side.
        with(density) { paint.measureText(text).toDp() } + 16.dp
    }

    // The start centers the bar in the tab: a tab at 100 dp with width 80 dp and a 16 dp bar gives
    // 100 + 32 = 132 dp. Changing the tab animates to the new start over 250 ms.
    val indicatorStart by animateDpAsState(
        targetValue = currentTabPosition.left + (currentTabPosition.width - indicatorWidth) / 2,
        animationSpec = tween(250, easing = FastOutSlowInEasing)
    )

    // Bottom-start wrapping inside a full-width box pins the bar to the bottom edge, so the offset
    // counts from the row's left. Clipping before the background makes the fill take the pill
    // shape.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentSize(Alignment.BottomStart)
            .offset(x = indicatorStart)
            .width(indicatorWidth)
            .height(indicatorHeight)
            .clip(AppShapes.shapePill)
            .background(color)
    )
}
