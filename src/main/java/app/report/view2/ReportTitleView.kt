/*
 * Draws a white 52dp title bar for a report section, with the title text, an optional help icon
 * and an optional subtitle laid out left to right with 4dp gaps. Each optional piece appears only
 * when its parameter is non-null.
 */
package app.report.view2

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
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.AppTypography
import app.ext.clickableNoIndication
import com.fensaren.phone_report.R

@Composable
fun ReportTitleView(
    title: String,
    subtitle: String? = null,
    onClick: (() -> Unit)? = null
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(52.dp)
            .background(Color.White)
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        Text(
            text = title,
            style = AppTypography.title.copy(color = AppColors.primary),
        )

        // Inside apply the receiver is the onClick lambda itself, so invoke() in the click handler
        // calls onClick; when onClick is null the icon is not drawn at all.
        onClick?.apply {
            Image(
                painter = painterResource(R.drawable.ic_question),
                contentDescription = null,
                modifier = Modifier
                    .size(24.dp)
                    .clickableNoIndication { invoke() }
            )
        }

        // A null subtitle leaves the text out, but an empty string still adds an empty Text plus
        // its 4dp gap.
        subtitle?.apply {
            Text(
                text = subtitle,
                style = AppTypography.subtitle.copy(color = AppColors.primaryVariant),
            )
        }
    }
}
