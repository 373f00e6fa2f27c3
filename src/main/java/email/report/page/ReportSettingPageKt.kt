/*
 * Builds a white settings screen with a titled top bar and one tappable row that opens the report
 * email destination through Route. ReportSettingPage supplies the row's label and navigation
 * lambda. SettingItemView lays out the label with a trailing arrow icon and passes taps to that
 * lambda.
 */
package email.report.page

import android.annotation.SuppressLint
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Divider
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.AppTypography
import app.ext.clickableNoIndication

/**
 * The Scaffold content lambda does not use its padding argument, so this lint warning is
 * suppressed.
 */
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
fun ReportSettingPage() {
    Scaffold(
        topBar = {
            app.ui.view.TopBar(title = stringResource(id = com.fensaren.phone_report.R.string.setting_name))
        },
        backgroundColor = Color.White
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
        ) {
            SettingItemView(
                stringResource(id = com.fensaren.phone_report.R.string.phone_report_setting_email_bottom)
            ) {
                Route.navigate(Route.Destination.REPORT_EMAIL)
            }
            // The divider draws a line under the single setting row.
            Divider()
        }
    }
}

/**
 * The label arrives as it. Each row is a fixed 60dp high, spans the full width and has 16dp side
 * padding.
 */
@Composable
fun SettingItemView(
    it: String,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(60.dp)
            .background(Color.White)
            .padding(horizontal = 16.dp)
            .clickableNoIndication {
                // A tap anywhere in the row, padding included, calls onClick.
                onClick.invoke()
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the text all width left after the icon, which pushes the 16dp icon to
        // the right edge.
        Text(
            modifier = Modifier.weight(1f),
            text = it,
            style = AppTypography.body().copy(color = AppColors.colorPrimaryVariant),
        )
        // A null contentDescription marks the arrow as decorative, so accessibility services skip
        // it.
        Image(
            painter = painterResource(id = com.fensaren.phone_report.R.drawable.ic_more_grey),
            contentDescription = null,
            modifier = Modifier.size(16.dp)
        )
    }
}
