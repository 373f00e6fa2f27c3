/*
 * Draws a white header row with a fixed height of 52dp, holding a title, an optional help icon and
 * an optional caption. Children are placed left to right with 4dp gaps and no weights. Each child
 * therefore takes its natural width, and the icon sits between the title and the caption.
 */
package report.ui.view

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

object ReportTitleView {

    @Composable
    fun render(title: String, subtitle: String? = null, onHelpClick: (() -> Unit)? = null) {
        // The 16dp horizontal padding is applied after the background, so the white fill spans the
        // full width while the content is inset.
        Row(modifier = Modifier.fillMaxWidth().height(52.dp).background(Color.White).padding(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = title,
                style = AppTypography.title.copy(color = AppColors.colorPrimaryVariant)
            )
            // The icon appears only when a help callback is supplied; its null contentDescription
            // gives accessibility services no label for it.
            if (onHelpClick != null) {
                Image(
                    painter = painterResource(R.drawable.ic_question), contentDescription = null,
                    modifier = Modifier.size(24.dp).clickableNoIndication { onHelpClick() }
                )
            }
            // When both optional parts are present, the caption follows the help icon rather than
            // the title.
            if (subtitle != null) {
                Text(
                    text = subtitle,
                    style = AppTypography.caption.copy(color = AppColors.colorSecondary)
                )
            }
        }
    }
}
