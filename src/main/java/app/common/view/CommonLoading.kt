/*
 * Shows a centered 36dp spinner in the primary colour inside a box with an empty, no-indication
 * click handler, so it can sit over other content while blocking interaction with it.
 */
package app.common.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.ui.modifier.ModifierExt

@Composable
fun CommonLoading(
    modifier: Modifier = Modifier
) = Box(
    // Swallows clicks so they don't reach content beneath the loader
    modifier = ModifierExt.clickableNoIndication(modifier) {},
    contentAlignment = Alignment.Center
) {
    // The spinner's size is fixed here, and the caller's modifier goes to the surrounding box.
    CircularProgressIndicator(
        Modifier.size(36.dp),
        color = AppColors.colorPrimary
    )
}
