/*
 * Shows a modal notice that a payment is pending, with an icon above a centred message and an
 * optional button that calls back to the caller. The message defaults to a string resource unless
 * the caller passes its own text.
 */
package checkout.ui.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.fensaren.talmero.ui.view.CommonButton
import com.fensaren.talmero.ui.view.DialogContentLayout
import app.theme.AppColors
import app.theme.AppTypography
import com.fensaren.zenritra.R
import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.talmero.ui.view.ButtonStyle

@Composable
fun AwaitingPaymentDialog(
    text: String = stringResource(R.string.ghl_pay_awaiting_payment),
    showShiftTerminal: Boolean,
    onShiftTerminal: (() -> Unit)? = null
) {
    // onDismissRequest does nothing and both dismiss flags are off, so the dialog stays up until
    // the caller stops composing it. With usePlatformDefaultWidth off, DialogContentLayout sets
    // the width.
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false,
        )
    ) {
        DialogContentLayout {
            // The outer column keeps 24 dp between the message block and the optional button.
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(24.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The inner column keeps the icon and the message 8 dp apart, both centred.
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // A null contentDescription leaves the icon unannounced, since the text below
                    // carries the meaning.
                    Image(
                        modifier = Modifier.size(44.dp),
                        painter = painterResource(R.drawable.ic_await_payment),
                        contentDescription = null
                    )
                    Text(
                        text = text,
                        style = AppTypography.body
                            .copy(color = AppColors.colorPrimaryVariant),
                        textAlign = TextAlign.Center
                    )
                }
                // The button is composed only when showShiftTerminal is true, and with it false
                // onShiftTerminal is never used.
                if (showShiftTerminal) {
                    CommonButton(
                        modifier = Modifier.fillMaxWidth(),
                        text = stringResource(R.string.ghl_pay_shift_terminal),
                        style = ButtonStyle.OutlineAccent,
                        size = ButtonSize.Dialog
                    ) {
                        // If onShiftTerminal is left null, the button still shows but a tap does
                        // nothing.
                        onShiftTerminal?.invoke()
                    }
                }
            }
        }
    }
}
