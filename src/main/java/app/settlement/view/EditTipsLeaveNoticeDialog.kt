/*
 * Shows a modal notice with a warning icon, a centered heading, a centered message and a row of
 * cancel and confirm buttons, all drawn from shared talmero resources. The dialog holds no
 * state of its own, and each button only forwards its tap to the matching callback. Back press and
 * outside taps are ignored, so those callbacks are the only way out. The dialog stays up for as
 * long as it is composed, so the caller must stop composing it from at least one callback.
 */
package app.settlement.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.AppTypography
import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.talmero.ui.view.ButtonStyle
import com.fensaren.talmero.ui.view.CommonButton
import com.fensaren.talmero.ui.view.CommonDialogContent

/**
 * Neither callback hides the dialog by itself, so a caller that leaves this call in the tree after
 * onCancel or onConfirm keeps the dialog on screen.
 */
@Composable
fun EditTipsLeaveNoticeDialog(
    onCancel: () -> Unit,
    onConfirm: () -> Unit,
) {
    // The dialog can only be closed through one of its two buttons.
    androidx.compose.ui.window.Dialog(
        onDismissRequest = {},
        properties = androidx.compose.ui.window.DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false,
        ),
    ) {
        CommonDialogContent(onDismissRequest = {}, content = {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // A null content description makes accessibility services skip the icon, which
                // leaves the heading and message to carry the meaning.
                Image(
                    painter = painterResource(com.fensaren.talmero.R.drawable.ic_edit_tips_warning),
                    contentDescription = null,
                )
                // The gaps grow from 8 to 12 to 24 dp down the column, so the buttons sit clearly
                // apart from the text above them.
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = stringResource(com.fensaren.talmero.R.string.bar_tab_notice),
                    textAlign = TextAlign.Center,
                    style = AppTypography.title.copy(
                        color = AppColors.colorPrimaryVariant,
                    ),
                )
                Spacer(modifier = Modifier.height(12.dp))
                Text(
                    text = stringResource(com.fensaren.talmero.R.string.pay_save_yet_sure_to_exit_tips),
                    textAlign = TextAlign.Center,
                    style = AppTypography.body.copy(
                        color = AppColors.colorBackground,
                    ),
                )
                Spacer(modifier = Modifier.height(24.dp))
                // Both buttons take weight 1f and spacedBy puts 12dp between them, so on a 300dp
                // wide row each button gets (300 - 12) / 2 = 144dp.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    CommonButton(
                        modifier = Modifier.weight(1f),
                        text = stringResource(com.fensaren.talmero.R.string.common_cancel),
                        style = ButtonStyle.OutlineAccent,
                        size = ButtonSize.Dialog,
                        onClick = { onCancel() },
                    )
                    // Confirm sits on the right in the filled primary style, while cancel uses the
                    // outline style.
                    CommonButton(
                        modifier = Modifier.weight(1f),
                        text = stringResource(com.fensaren.talmero.R.string.common_confirm),
                        style = ButtonStyle.Primary,
                        size = ButtonSize.Dialog,
                        onClick = { onConfirm() },
                    )
                }
            }
        })
    }
}
