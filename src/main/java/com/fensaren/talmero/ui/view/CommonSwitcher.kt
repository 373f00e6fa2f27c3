/*
 * Draws a toggle switch: a pill-shaped track whose color animates between two theme colors, and a
 * white circular thumb that slides by animating its start padding. The switch keeps no state of
 * its own; a tap passes the negated value to onCheckedChange, and the caller must pass it back as
 * checked for the switch to move.
 */
package com.fensaren.talmero.ui.view

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ext.clickableNoIndication
import app.theme.AppColors
import app.theme.AppShapes

@Composable
fun CommonSwitcher(
    width: Dp,
    height: Dp,
    checked: Boolean = false,
    onCheckedChange: (Boolean) -> Unit
) {
    val bgColor = animateColorAsState(if (checked) AppColors.dividerAlt else AppColors.colorDisabled)
    // The thumb slides to the end of the track when checked.
    val paddingStart = animateDpAsState(if (checked) width - height else 0.dp)

    Box(
        modifier = Modifier
            .width(width)
            .height(height)
            .clip(AppShapes.pillShape)
            .background(bgColor.value)
            .clickableNoIndication { onCheckedChange(!checked) }
            .padding(3.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // The thumb fills the track's height inside the 3dp padding, and aspectRatio(1f) makes it
        // a circle, so the width - height offset lands it flush at the end: width 50dp and height
        // 30dp give a 24dp thumb and a 20dp offset, ending 3dp from the edge.
        Box(
            modifier = Modifier
                .padding(start = paddingStart.value)
                .fillMaxHeight()
                .aspectRatio(1f)
                .clip(CircleShape)
                .background(Color.White)
        )
    }
}
