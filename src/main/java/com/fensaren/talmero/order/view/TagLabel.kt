/*
 * Small labels under an order line: TagLabel shows one chosen option (or a flag such as duty free)
 * as a rounded grey chip, struck through and dimmed when the line is cancelled; RemarkText shows
 * the line's remark, and runs action when tapped if one is given.
 */
package com.fensaren.talmero.order.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography

@Composable
fun TagLabel(content: String, isCancelled: Boolean = false) {
    Text(
        text = content,
        style = AppTypography.caption.copy(
            color = if (isCancelled) AppColors.colorDisabled else AppColors.colorSecondary,
            textDecoration = if (isCancelled) TextDecoration.LineThrough else null
        ),
        modifier = Modifier
            .clip(AppShapes.smallShape)
            .background(AppColors.colorGray)
            .padding(horizontal = 6.dp, vertical = 2.dp)
    )
}

@Composable
fun RemarkText(padding: PaddingValues = PaddingValues(), content: String, action: (() -> Unit)? = null) {
    Text(
        text = content,
        style = AppTypography.caption.copy(color = AppColors.colorSecondary),
        modifier = Modifier
            .padding(padding)
            .then(if (action != null) Modifier.clickable { action() } else Modifier)
    )
}
