/*
 * Shows a modal status dialog with an icon, centered title and body text, an optional subtitle and
 * a button row chosen by the dialog type. Back presses, outside taps and the cancel or acknowledge
 * buttons all go to onDismissRequest, while the confirm button calls only onConfirm.
 */
package app.common.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import app.theme.AppColors
import app.theme.AppTypography
import com.fensaren.talmero.R
import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.talmero.ui.view.ButtonStyle
import com.fensaren.talmero.ui.view.StateTipsDialogType

/**
 * Null button texts fall back to localized defaults. hideCancel matters only in the Warning
 * layout, where the confirm button is then left alone in the row.
 */
@Composable
fun CommonStateTipsDialog(
    dialogType: StateTipsDialogType,
    title: String,
    content: String,
    subtitle: String? = null,
    cancelText: String? = null,
    confirmText: String? = null,
    contentColor: Color = AppColors.colorSecondary,
    hideCancel: Boolean = false,
    onDismissRequest: () -> Unit,
    onConfirm: (() -> Unit)? = null
) {
    // The dialog shows only while the caller keeps composing it, so onDismissRequest must change
    // caller state for a back press or outside tap to close it.
    Dialog(onDismissRequest = onDismissRequest) {
        DialogContentLayout {
            // Only Success gets the success icon; every other type, Warning included, uses the
            // warning icon.
            Image(
                painter = painterResource(
                    if (dialogType == StateTipsDialogType.Success) R.drawable.ic_success
                    else R.drawable.ic_common_warning
                ),
                contentDescription = null,
                modifier = Modifier.size(44.dp)
            )

            Text(
                text = title,
                style = AppTypography.title.copy(color = AppColors.colorPrimaryVariant),
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(top = 8.dp)
            )

            Text(
                text = content,
                style = AppTypography.body.copy(color = contentColor),
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(top = 12.dp)
            )

            // The subtitle sits below the content in a fixed color, while the content uses the
            // caller's contentColor.
            if (subtitle != null) {
                Text(
                    text = subtitle,
                    style = AppTypography.body.copy(color = AppColors.colorOnSecondary),
                    textAlign = TextAlign.Center,
                    modifier = Modifier.padding(top = 12.dp)
                )
            }

            // Types other than Success and Warning hit the empty branch and show no buttons, so
            // only a back press or outside tap can dismiss them.
            when (dialogType) {
                StateTipsDialogType.Success -> {
                    ActionButton(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 24.dp),
                        text = stringResource(R.string.common_got_it),
                        size = ButtonSize.Dialog,
                        onClick = onDismissRequest
                    )
                }

                StateTipsDialogType.Warning -> {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 24.dp),
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // When both buttons show, each has weight 1f and they split the row width
                        // left after the 12dp gap. When cancel is hidden, confirm takes the full
                        // width.
                        if (!hideCancel) {
                            ActionButton(
                                modifier = Modifier.weight(1f),
                                text = cancelText ?: stringResource(R.string.common_cancel),
                                style = ButtonStyle.OutlineAccent,
                                size = ButtonSize.Dialog,
                                onClick = onDismissRequest
                            )
                        }

                        // Confirm never calls onDismissRequest, so onConfirm must close the dialog
                        // itself if needed; a null onConfirm makes the button do nothing.
                        ActionButton(
                            modifier = Modifier.weight(1f),
                            text = confirmText ?: stringResource(R.string.common_confirm),
                            size = ButtonSize.Dialog,
                            onClick = onConfirm ?: {}
                        )
                    }
                }

                else -> {}
            }
        }
    }
}
