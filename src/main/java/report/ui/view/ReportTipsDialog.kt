/*
 * Shows a modal dialog with a heading, an optional subtitle and a list of titled tips, closed by
 * one full-width acknowledgement button. The caller passes a single dismiss callback. The system
 * dismiss request (back press or tap outside) and the button both invoke it. The dialog holds no
 * state of its own, so it stays open until the caller stops composing it.
 */
package report.ui.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.fensaren.talmero.ui.view.CommonButton
import com.fensaren.talmero.ui.view.DialogContentLayout
import app.theme.AppColors
import app.theme.AppTypography
import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.phone_report.R
import com.fensaren.phone_report.main_report.model.ReportTipsModel

object ReportTipsDialog {

    /**
     * Must be called from a composable context; the dialog's visibility depends only on whether
     * this call is composed.
     */
    @Composable
    fun show(
        title: String,
        subtitle: String? = null,
        tipsList: List<ReportTipsModel>,
        onDismissRequest: () -> Unit
    ) {
        Dialog(onDismissRequest = onDismissRequest) {
            DialogContentLayout {
                Text(
                    text = title,
                    style = AppTypography.title.copy(color = AppColors.colorPrimaryVariant)
                )
                // A null subtitle drops the whole row, so the tips column's 16dp top padding then
                // sits directly under the title.
                if (subtitle != null) {
                    Text(
                        text = subtitle,
                        modifier = Modifier.padding(top = 16.dp).fillMaxWidth(),
                        style = AppTypography.subtitle.copy(color = AppColors.colorPrimaryVariant)
                    )
                }
                // Tips are spaced 12dp apart; an empty list still leaves this column's 16dp top
                // padding above the button.
                Column(modifier = Modifier.fillMaxWidth().padding(top = 16.dp), verticalArrangement = Arrangement.spacedBy(12.dp), horizontalAlignment = Alignment.Start) {
                    tipsList.forEach {
                        // Each tip stacks its title over its content with a 4dp gap.
                        Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(4.dp), horizontalAlignment = Alignment.Start) {
                            Text(
                                text = it.title,
                                style = AppTypography.subtitle.copy(color = AppColors.colorPrimaryVariant)
                            )
                            Text(
                                text = it.content,
                                style = AppTypography.body.copy(color = AppColors.colorSecondary)
                            )
                        }
                    }
                }
                // Reusing onDismissRequest makes tapping the button behave exactly like a system
                // dismiss.
                CommonButton(
                    Modifier.fillMaxWidth().padding(top = 24.dp),
                    text = stringResource(R.string.report_got_it),
                    size = ButtonSize.Large,
                    onClick = onDismissRequest
                )
            }
        }
    }
}
