/*
 * An icon box with a count badge on its top end corner: a single digit sits in the small round
 * badge, larger counts in the large one ("99+" above 99); a count of 0 or less shows no badge.
 * Each badge is moved by its offset to the end and up, so it overlaps the corner.
 */
package com.fensaren.talmero.ui.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun CategoryTabBox(
    modifier: Modifier = Modifier,
    count: Int,
    smallBadgeSize: Dp,
    smallBadgeOffset: Dp,
    largeBadgeSize: Dp,
    largeBadgeOffset: Dp,
    content: @Composable () -> Unit,
) {
    Box(modifier) {
        content()
        if (count > 0) {
            val small = count < 10
            val size = if (small) smallBadgeSize else largeBadgeSize
            val offset = if (small) smallBadgeOffset else largeBadgeOffset
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .offset(x = -offset, y = offset)
                    .sizeIn(minWidth = size, minHeight = size)
                    .background(Color(0xFFF5222D), CircleShape)
                    .padding(horizontal = 2.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = if (count > 99) "99+" else count.toString(),
                    color = Color.White,
                    fontSize = if (small) 8.sp else 10.sp,
                )
            }
        }
    }
}
