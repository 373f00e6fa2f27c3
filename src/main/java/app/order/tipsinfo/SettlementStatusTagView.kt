/*
 * Draws a compact status tag whose background tint, label and text color all switch on one settled
 * flag, so both states share the same size and shape.
 */
package app.order.tipsinfo

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import com.fensaren.phone_order.R

@Composable
fun SettlementStatusTag(settled: Boolean) {
    // Background comes before padding in the modifier chain, so the tint fills the 4dp side insets
    // too, and the fixed 18dp height keeps the tag the same height whichever label is shown.
    Box(
        modifier = Modifier
            .height(18.dp)
            .background(
                color = if (settled) Color(0xFFE6FAEF) else Color(0xFFFFEFE3),
                shape = AppShapes.extraSmallShape,
            )
            .padding(horizontal = 4.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = stringResource(if (settled) R.string.pax_settled else R.string.pax_unsettlement),
            style = AppTypography.caption.copy(color = if (settled) AppColors.colorBlack else AppColors.colorOnError),
        )
    }
}
