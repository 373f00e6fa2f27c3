/*
 * Shows a confirmation dialog about bar tab orders during settlement, with a centered title, a tip
 * message and two buttons side by side. The user cannot close it with the back button or by
 * tapping outside, so it closes only when a button is pressed. The dialog keeps no visibility
 * state of its own: it stays up while the caller composes it, so the caller must stop composing
 * it, usually from inside onCancel or onConfirm.
 */
package settlement.view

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
import com.fensaren.talmero.ui.view.CommonButton
import com.fensaren.talmero.ui.view.DialogContentLayout
import app.theme.AppColors
import app.theme.AppTypography
import com.fensaren.talmero.R
import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.talmero.ui.view.ButtonStyle

object HasBarTabOrderTipsDialog {

    /**
     * Cancel runs onCancel and Continue runs onConfirm; nothing else happens on a press.
     */
    @Composable
    fun TipsDialog(onCancel: () -> Unit, onConfirm: () -> Unit) {
        // With back-press and outside-tap dismissal both turned off, the no-op dismiss handler is
        // never relevant, and turning off the platform default width lets the content set its own
        // width.
        Dialog(
            onDismissRequest = NoOpAction,
            properties = DialogProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false,
                usePlatformDefaultWidth = false
            )
        ) {
            DialogContentLayout {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        text = stringResource(R.string.settlement_confirm_dialog_title),
                        textAlign = TextAlign.Center,
                        style = AppTypography.title.copy(color = AppColors.colorPrimaryVariant))
                    Spacer(modifier = Modifier.height(12.dp))
                    Text(
                        text = stringResource(R.string.phone_settlement_has_bar_tab_order_tips),
                        textAlign = TextAlign.Center,
                        style = AppTypography.body.copy(color = AppColors.colorBackground))

                    Spacer(modifier = Modifier.height(24.dp))
                    // Both buttons use weight 1f, so they split the row width evenly after the
                    // 12dp gap between them.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        CommonButton(
                            modifier = Modifier.weight(1f),
                            text = stringResource(R.string.common_cancel),
                            style = ButtonStyle.OutlineAccent,
                            size = ButtonSize.Dialog,
                            onClick = { onCancel() },
                        )
                        CommonButton(
                            modifier = Modifier.weight(1f),
                            text = stringResource(R.string.settlement_continue),
                            style = ButtonStyle.Primary,
                            size = ButtonSize.Dialog,
                            onClick = { onConfirm() },
                        )
                    }
                }
            }
        }
    }

    /**
     * A single shared no-op function object, used as the required dismiss handler so that every
     * dismiss request is ignored.
     */
    private object NoOpAction : () -> Unit {
        override fun invoke() {
            // do nothing
        }
    }
}
