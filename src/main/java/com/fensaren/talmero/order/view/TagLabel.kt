/*
 * One option or attribute of a dish as a small outlined tag. A cancelled dish shows its tags in the
 * disabled colour, struck through.
 */
package com.fensaren.talmero.order.view

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography

@Composable
fun TagLabel(name: String, isCancelled: Boolean = false) {
    val color = if (isCancelled) AppColors.disabled else AppColors.primaryVariant
    Text(
        text = name,
        modifier = Modifier
            .padding(end = 4.dp, bottom = 4.dp)
            .border(1.dp, color, AppShapes.extraSmallShape)
            .padding(horizontal = 4.dp, vertical = 1.dp),
        style = AppTypography.caption.copy(
            color = color,
            textDecoration = if (isCancelled) TextDecoration.LineThrough else null
        )
    )
}
