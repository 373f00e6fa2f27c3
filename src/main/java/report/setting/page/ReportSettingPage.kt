/*
 * Builds the report settings screen and the row used for each setting in it. ReportSettingPage
 * places the stored title and content lambdas from ReportSettingComposables into a Scaffold. That
 * content draws SettingItemView rows, and each row sends its tap to the click handler it was
 * given.
 */
package report.setting.page

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.ext.clickableNoIndication
import app.theme.AppColors
import app.theme.AppTypography
import com.fensaren.phone_report.R

@Composable
internal fun ReportSettingPage() {
    Scaffold(
        topBar = ReportSettingComposables.titleLambda,
        backgroundColor = Color.White,
        content = ReportSettingComposables.contentLambda
    )
}

@Composable
internal fun SettingItemView(
    title: String,
    onClick: () -> Unit
) {
    // Each row is a white strip 60.dp tall with 16.dp of side padding, and a tap anywhere on it
    // calls onClick.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(60.dp)
            .background(Color.White)
            .padding(horizontal = 16.dp)
            .clickableNoIndication { onClick() },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the title all the width the 16.dp arrow does not use, which pushes the
        // arrow to the row's end.
        Text(
            text = title,
            style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant),
            modifier = Modifier.weight(1f)
        )
        // With a null contentDescription, accessibility services skip the arrow, and the title
        // text describes the row.
        Image(
            painter = painterResource(R.drawable.ic_more_grey),
            contentDescription = null,
            modifier = Modifier.size(16.dp)
        )
    }
}
