/*
 * Shows a placeholder for a report section without data: a 160 by 124 dp image above a message in
 * the secondary color, both centered in a full-width column. Callers choose the column height,
 * which defaults to 300dp and is set to 200dp by OnlineStoreReportContent.
 */
package report.ui.view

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

@Composable
fun ReportEmptyContent(height: Dp = 300.dp) {
    // The height is fixed rather than a minimum, so the section keeps the same size however short
    // the message is.
    Column(
        modifier = Modifier.fillMaxWidth().height(height),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        // A null contentDescription marks the image as decorative, so accessibility services read
        // only the message below it.
        Image(
            painter = painterResource(R.drawable.ic_report_empty),
            contentDescription = null, modifier = Modifier.width(160.dp).height(124.dp)
        )

        Text(
            stringResource(R.string.report_no_matching_statistic),
            modifier = Modifier.padding(16.dp),
            style = AppTypography.body.copy(color = AppColors.colorSecondary)
        )
    }
}
