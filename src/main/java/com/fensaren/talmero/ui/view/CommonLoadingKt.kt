/*
 * Draws a centred 36 dp circular progress indicator inside a box whose size comes entirely from
 * the caller's modifier.
 */
package com.fensaren.talmero.ui.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.ext.clickableNoIndication
import app.theme.AppColors

@Composable
fun CommonLoading(modifier: Modifier = Modifier) {
    // Clicks are caught only within the bounds the passed modifier gives the box, so blocking a
    // whole screen needs a modifier such as fillMaxSize.
    Box(
        modifier = modifier.clickableNoIndication { /* Consume clicks to prevent interaction */ },
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(
            modifier = Modifier.size(36.dp),
            color = AppColors.dividerAlt
        )
    }
}
