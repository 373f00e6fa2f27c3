/*
 * Wraps caller content as a full-width white bottom section: a surface-coloured divider along the
 * top edge, then the content in a box padded 16dp sideways and 12dp vertically.
 */
package com.fensaren.talmero.ui.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.theme.AppColors

@Composable
fun CommonDividerBottomView(
    content: @Composable () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // With no start indent the line runs the whole width, while the content below it is inset
        // by 16dp.
        Divider(
            modifier = Modifier,
            color = AppColors.colorGray,
            startIndent = 0.dp
        )
        Box(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 12.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // The content sits at top start, and its size sets the section height because the
            // column only fills width.
            content()
        }
    }
}
