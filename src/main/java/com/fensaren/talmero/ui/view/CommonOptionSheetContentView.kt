/*
 * Builds the body of an option sheet: a full-width column on the surface color, holding
 * caller-supplied rows followed by a centered cancel label. CommonOptionSheetItemView draws each
 * row as a fixed-height white row with a one-line title and an optional one-line subtitle, and
 * recolors both when selected. The 1.dp spacing between children lets the surface color show as
 * thin lines between the white rows.
 */
package com.fensaren.talmero.ui.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import app.ext.clickableNoIndication
import app.theme.AppColors
import app.theme.AppTypography

import com.fensaren.talmero.R

/**
 * Callers pass the option rows as content and handle dismissal in cancelOnClick; the cancel row is
 * always placed last.
 */
@Composable
fun CommonOptionSheetContentView(cancelOnClick: () -> Unit, content: @Composable () -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth().background(AppColors.colorGray),
        verticalArrangement = Arrangement.spacedBy(1.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        content()
        // The top padding comes before the white background, so a 7.dp surface-colored strip sits
        // above the cancel row, while the 16.dp padding after the background enlarges the white
        // tap area.
        Text(
            stringResource(R.string.common_cancel),
            modifier = Modifier.padding(top = 7.dp).fillMaxWidth().background(Color.White).clickableNoIndication(onClick = { cancelOnClick() }).padding(vertical = 16.dp),
            style = AppTypography.title.copy(color = AppColors.colorPrimaryVariant),
            textAlign = TextAlign.Center
        )
    }
}

@Composable
fun CommonOptionSheetItemView(
    height: Dp = 74.dp,
    title: String,
    subtitle: String? = null,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // The title and subtitle are centered vertically within the fixed row height.
    Column(
        modifier = Modifier.fillMaxWidth().height(height).background(Color.White).clickableNoIndication(onClick = { onClick() }),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // One line with ellipsis means long titles never make the row taller.
        Text(
            title,
            modifier = Modifier.padding(horizontal = 28.dp),
            style = AppTypography.title.copy(color = if (selected) AppColors.dividerAlt else AppColors.colorPrimaryVariant),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        // Null, empty and whitespace-only subtitles are all skipped, so the title is centered on
        // its own.
        if (!subtitle.isNullOrBlank()) {
            Text(
                subtitle,
                modifier = Modifier.padding(start = 28.dp, top = 8.dp, end = 28.dp),
                style = AppTypography.subtitle.copy(color = if (selected) AppColors.dividerAlt else AppColors.colorSecondary),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
    }
}
