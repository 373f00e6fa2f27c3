/*
 * Shows a modal confirmation dialog in the settlement flow, with a title, an explanatory caption
 * and two equal-width buttons. The dialog never closes itself. Both buttons only invoke the
 * caller's callbacks, so the caller must stop composing showDialog to hide it. The cancel-labelled
 * button routes to onEnterTips, and the continue button routes to onConfirm.
 */
package app.settlement.view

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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.fensaren.talmero.R
import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.talmero.ui.view.ButtonStyle
import com.fensaren.talmero.ui.view.CommonButton
import com.fensaren.talmero.ui.view.DialogContentLayout
import app.theme.AppColors
import app.theme.AppTypography

// count is accepted but not used by the dialog
@Composable
fun showDialog(
    count: Int,
    onEnterTips: () -> Unit,
    onConfirm: () -> Unit
){
    // The empty onDismissRequest, together with back-press and outside-click dismissal turned off,
    // leaves the two buttons as the only way out. usePlatformDefaultWidth = false drops the
    // platform's default width limit, so the content layout decides the width.
    Dialog(onDismissRequest = {}, properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false, usePlatformDefaultWidth = false)) {
        DialogContentLayout(

        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    stringResource(R.string.settlement_confirm_dialog_title),
                    textAlign = TextAlign.Center,
                    style = AppTypography.title.copy(color = AppColors.colorPrimaryVariant)
                )
                Spacer(Modifier.height(12.dp))
                Text(
                    stringResource(R.string.payment_terminal_batch_capture_tips),
                    textAlign = TextAlign.Center,
                    style = AppTypography.caption.copy(color = AppColors.colorBackground)
                )
                Spacer(Modifier.height(24.dp))
                // Both buttons carry weight(1f), so they split the row's width evenly after the 12
                // dp gap, whatever their label lengths.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    CommonButton(
                        modifier = Modifier.weight(1f),
                        text = stringResource(R.string.common_cancel),
                        style = ButtonStyle.OutlineAccent,
                        size = ButtonSize.Dialog
                    ) {
                        // The button is labelled with the common cancel string, but it has no
                        // cancel callback of its own. Pressing it calls onEnterTips.
                        onEnterTips()
                    }
                    CommonButton(
                        modifier = Modifier.weight(1f),
                        text = stringResource(R.string.settlement_continue),
                        style = ButtonStyle.Primary,
                        size = ButtonSize.Dialog
                    ) {
                        // onConfirm is the only path that continues the settlement from this
                        // dialog.
                        onConfirm()
                    }
                }
            }
        }
    }
}
