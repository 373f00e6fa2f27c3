/*
 * Shows a modal confirmation for batch settlement that can be left only through its two buttons.
 * It builds the body text by splitting a localized template and filling in the current-device
 * label and the formatted amount. It then lays out a title, that text, and a cancel/continue row.
 * The dialog never closes itself, so the caller controls whether it is shown and must stop
 * composing it from onCancel or onConfirm.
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
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.theme.AppColors
import app.theme.AppTypography
import com.fensaren.talmero.R
import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.talmero.ui.view.ButtonStyle
import com.fensaren.talmero.ui.view.CommonButton
import com.fensaren.talmero.ui.view.DialogContentLayout
import com.fensaren.project_common.utils.PriceFormatter

/**
 * The amount is passed unchanged to PriceFormatter.formatWithSymbol, so it must be in whatever
 * unit that formatter expects.
 */
@Composable
fun ConfirmDialog(
    amount: Long,
    onCancel: () -> Unit,
    onConfirm: () -> Unit
) {
    // The empty dismiss handler, together with the disabled back-press and outside-click
    // dismissal, leaves the two buttons as the only exits. Turning off usePlatformDefaultWidth
    // lets DialogContentLayout set the width.
    Dialog(
        onDismissRequest = {/*Do Nothing*/ },
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        ),
    ) {
        // The content text is split around its "%s" placeholders; the device label and the amount go between the parts.
        val formatString = stringResource(R.string.settlement_confirm_dialog_content)
        // For a template "A %s B %s C", parts is ["A ", " B ", " C"]. If the template has no "%s",
        // parts holds only the whole text, and the label and amount are appended after it. If it
        // has a third "%s", everything after that placeholder is dropped.
        val parts = formatString.split("%s")

        // Every span applies the tertiary body style. Because span styles take precedence over the
        // Text's base style, the primary color passed below does not show for these spans.
        val combinedText = buildAnnotatedString {
            withStyle(SpanStyle(
                color = AppColors.colorBackground,
                fontSize = AppTypography.body.fontSize,
                fontWeight = AppTypography.body.fontWeight
            )) {
                // The appends run in the order part 0, device label, part 1, amount, part 2. The
                // first placeholder therefore always becomes the device label and the second the
                // amount.
                append(parts.getOrNull(0).orEmpty())
            }
            withStyle(SpanStyle(
                color = AppColors.colorBackground,
                fontSize = AppTypography.body.fontSize,
                fontWeight = AppTypography.body.fontWeight
            )) {
                append(stringResource(R.string.settlement_current_device))
            }
            withStyle(SpanStyle(
                color = AppColors.colorBackground,
                fontSize = AppTypography.body.fontSize,
                fontWeight = AppTypography.body.fontWeight
            )) {
                append(parts.getOrNull(1).orEmpty())
            }
            withStyle(SpanStyle(
                color = AppColors.colorBackground,
                fontSize = AppTypography.body.fontSize,
                fontWeight = AppTypography.body.fontWeight
            )) {
                // The amount is shown with its currency symbol.
                append(PriceFormatter.formatWithSymbol(amount))
            }
            withStyle(SpanStyle(
                color = AppColors.colorBackground,
                fontSize = AppTypography.body.fontSize,
                fontWeight = AppTypography.body.fontWeight
            )) {
                append(parts.getOrNull(2).orEmpty())
            }
        }

        DialogContentLayout {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(R.string.settlement_confirm_dialog_title),
                    textAlign = TextAlign.Center,
                    style = AppTypography.title.copy(color = AppColors.colorPrimaryVariant)
                )
                Spacer(modifier = Modifier.height(12.dp))
                Text(
                    text = combinedText,
                    textAlign = TextAlign.Center,
                    style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant)
                )
                Spacer(modifier = Modifier.height(24.dp))
                // Both buttons get weight(1f), so they split the row width equally around the 12dp
                // gap.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    CommonButton(
                        modifier = Modifier
                            .weight(1f),
                        text = stringResource(R.string.common_cancel),
                        style = ButtonStyle.OutlineAccent,
                        size = ButtonSize.Dialog
                    ) {
                        // This only notifies the caller; the dialog stays visible until the caller
                        // removes it.
                        onCancel.invoke()
                    }

                    CommonButton(
                        modifier = Modifier
                            .weight(1f),
                        text = stringResource(R.string.settlement_continue),
                        style = ButtonStyle.Primary,
                        size = ButtonSize.Dialog
                    ) {
                        // The confirm action is likewise left entirely to the caller.
                        onConfirm.invoke()
                    }
                }
            }
        }
    }
}
