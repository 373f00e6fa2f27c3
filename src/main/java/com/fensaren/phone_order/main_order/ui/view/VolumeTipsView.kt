/*
 * Shows a fixed-height warning row with a tip for muted or low volume, reading the volume level
 * from the order screen's shared OrderViewModel.
 */
package com.fensaren.phone_order.main_order.ui.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.theme.AppColors
import app.theme.AppTypography
import com.fensaren.phone_order.R
import com.fensaren.phone_order.main_order.view_model.OrderViewModel

@Composable
fun VolumeTipsView() {
    // viewModel() returns the OrderViewModel kept by the nearest ViewModelStore owner, so this row
    // reads the same volume level as the rest of the order screen.
    val viewModel: OrderViewModel = viewModel()
    val volume = viewModel.volumeLevel.value
    // A volume of exactly 0 picks the mute tip, and anything up to 0.3 (for example 0.2) picks the
    // low-volume tip; above 0.3 the text is empty but the row and icon still render.
    val tips = when {
        volume == 0f -> stringResource(id = R.string.order_no_volume_tips)
        volume <= 0.3f -> stringResource(id = R.string.order_low_volume_tips)
        else -> ""
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .background(Color(0xFFFFEEEE))
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Image(painterResource(id = R.drawable.ic_tips_warning), contentDescription = null, modifier = Modifier.size(16.dp))
        // Long tips are cut to two lines with an ellipsis so they stay inside the 56dp row.
        Text(tips, style = AppTypography.body.copy(color = AppColors.colorOnSecondary), maxLines = 2, overflow = TextOverflow.Ellipsis)
    }
}
