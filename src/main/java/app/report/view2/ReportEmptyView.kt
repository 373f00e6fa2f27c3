/*
 * Shows a placeholder for a report with nothing to display: an image above a fixed message, both
 * centred in a full-width column.
 */
package app.report.view2

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.AppTypography
import com.fensaren.phone_report.R

/**
 * The caller's height, 300dp by default, sets the column's size whatever its content; the 124dp
 * image and the message are centred vertically inside it.
 */
@Composable
fun ReportEmptyView(
    height: Dp = 300.dp,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(height),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        Image(
            painter = painterResource(R.drawable.ic_report_empty),
            contentDescription = null,
            modifier = Modifier
                .width(160.dp)
                .height(124.dp)
        )

        // The 16dp padding applies on all sides, so it also separates the message from the image
        // above.
        Text(
            modifier = Modifier.padding(16.dp),
            text = stringResource(R.string.report_no_matching_statistic),
            style = AppTypography.body.copy(color = AppColors.primaryVariant)
        )
    }
}
