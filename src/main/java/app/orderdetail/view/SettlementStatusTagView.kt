/*
 * Draws a compact status tag whose background, label and text color all switch on a single settled
 * flag. For true it shows the first of each pair, and for false it shows the second.
 */
package app.orderdetail.view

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
fun SettlementStatusTagView(
    settled: Boolean
) {
    // The tag has a fixed 18dp height. Padding is applied after background, so the colored shape
    // also covers the 4dp side insets around the label.
    Box(
        modifier = Modifier
            .height(18.dp)
            .background(
                color = Color(if (settled) 0xFFE6FAEF else 0xFFFFEFE3),
                shape = AppShapes.shapeXSmall
            )
            .padding(horizontal = 4.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = stringResource(if (settled) R.string.pax_settled else R.string.pax_unsettlement),
            style = AppTypography.caption.copy(color = if (settled) AppColors.colorBlack else AppColors.colorOnError)
        )
    }
}
