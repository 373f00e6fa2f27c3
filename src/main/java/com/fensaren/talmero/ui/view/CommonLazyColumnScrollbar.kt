/*
 * Draws the list content with a thin vertical thumb at its right edge. The thumb's length is the
 * share of the items that are visible and its offset the share scrolled past; it shows while the
 * list scrolls, or always when alwaysShowScrollBar is set, and only when the items do not all fit.
 */
package com.fensaren.talmero.ui.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.AppShapes

@Composable
fun CommonLazyColumnScrollbar(
    listState: LazyListState,
    alwaysShowScrollBar: Boolean = false,
    content: @Composable () -> Unit
) {
    Box {
        content()
        val layoutInfo = listState.layoutInfo
        val total = layoutInfo.totalItemsCount
        val visible = layoutInfo.visibleItemsInfo.size
        if (total > 0 && visible < total && (alwaysShowScrollBar || listState.isScrollInProgress)) {
            BoxWithConstraints(modifier = Modifier.align(Alignment.TopEnd).fillMaxHeight().width(4.dp)) {
                val thumbHeight = maxHeight * (visible.toFloat() / total)
                val thumbOffset = maxHeight * (listState.firstVisibleItemIndex.toFloat() / total)
                Box(
                    modifier = Modifier
                        .offset(y = thumbOffset)
                        .width(4.dp)
                        .height(thumbHeight)
                        .clip(AppShapes.pillShape)
                        .background(AppColors.disabled)
                )
            }
        }
    }
}
