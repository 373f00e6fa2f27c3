/*
 * Shows a modal list of report tips in a platform Dialog: a title, an optional subtitle, each tip
 * as a title above caption text, then a full-width confirm button. The caller owns visibility.
 * Back press, an outside tap and the button all call the same onDismissRequest, so that callback
 * must stop composing this dialog.
 */
package app.report.view2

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
import app.theme.AppColors
import app.theme.AppTypography
import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.talmero.ui.view.CommonButton
import com.fensaren.talmero.ui.view.DialogContentLayout
import com.fensaren.phone_report.R
import com.fensaren.phone_report.main_report.model.ReportTipsModel

@Composable
fun ReportTipsDialog(
    title: String,
    subtitle: String? = null,
    tipsList: List<ReportTipsModel>,
    onDismissRequest: () -> Unit
) {
    Dialog(onDismissRequest) {
        DialogContentLayout {
            Text(
                text = title,
                style = AppTypography.title.copy(color = AppColors.colorPrimaryVariant)
            )

            // A null subtitle skips both the text and its 16dp top padding, so the tips move up
            // under the title.
            subtitle?.let {
                Text(
                    text = it,
                    modifier = Modifier
                        .padding(top = 16.dp)
                        .fillMaxWidth(),
                    style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant)
                )
            }

            // spacedBy puts 12dp only between tips. With an empty list, this column is just its
            // 16dp top padding, and with the button's 24dp that leaves 40dp between the header and
            // the button.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // Tips render in list order, with no limit on count.
                for (index in tipsList.indices) {
                    val model = tipsList[index]
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.spacedBy(4.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(
                            text = model.title,
                            style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant)
                        )

                        Text(
                            text = model.content,
                            style = AppTypography.caption.copy(color = AppColors.colorSecondary)
                        )
                    }
                }
            }

            // The button passes onDismissRequest directly, so confirming and dismissing have the
            // same effect.
            CommonButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 24.dp),
                text = stringResource(R.string.report_got_it),
                size = ButtonSize.Large,
                onClick = onDismissRequest
            )
        }
    }
}
