/*
 * Shows a modal status dialog whose icon and buttons depend on the dialog type. Success gets a
 * success icon and a single acknowledgement button. Warning gets a warning icon with a confirm
 * button and an optional cancel button. Title, content and an optional subtitle are stacked in
 * that order inside DialogContentLayout, each centred and separated by top padding. Outside
 * dismissal, the cancel button and the Success button all call onDismissRequest, so the caller
 * owns the visibility state and closes the dialog by no longer composing it.
 */
package com.fensaren.talmero.ui.view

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

import com.fensaren.talmero.R

import app.theme.AppColors
import app.theme.AppTypography

/**
 * Only Warning reads cancelText, confirmText, hideCancel and onConfirm. With Success these are
 * ignored, and the button label always comes from R.string.common_got_it.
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
    onConfirm: (() -> Unit)? = null,
) {
    Dialog(onDismissRequest = onDismissRequest) {
        DialogContentLayout {
            // Any type other than Success falls back to the warning icon.
            Image(
                painter = painterResource(
                    if (dialogType == StateTipsDialogType.Success) R.drawable.ic_success else R.drawable.ic_common_warning
                ),
                contentDescription = null,
                modifier = Modifier.size(44.dp)
            )
            Text(
                text = title,
                modifier = Modifier.padding(top = 8.dp),
                style = AppTypography.title.copy(color = AppColors.colorPrimaryVariant),
                textAlign = TextAlign.Center,
            )
            Text(
                text = content,
                modifier = Modifier.padding(top = 12.dp),
                style = AppTypography.body.copy(color = contentColor),
                textAlign = TextAlign.Center,
            )
            // The subtitle is drawn only when non-null; an empty string still adds its 12 dp top
            // padding and an empty text line.
            subtitle?.let {
                Text(
                    text = it,
                    modifier = Modifier.padding(top = 12.dp),
                    style = AppTypography.body.copy(color = AppColors.colorOnSecondary),
                    textAlign = TextAlign.Center,
                )
            }
            when (dialogType) {
                StateTipsDialogType.Warning -> {
                    Row(
                        Modifier.fillMaxWidth().padding(top = 24.dp),
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // With hideCancel set, the confirm button's weight of 1 lets it fill the
                        // whole row. With both buttons shown, each gets half the width minus the
                        // 12 dp gap.
                        if (!hideCancel) {
                            CommonButton(
                                Modifier.weight(1f),
                                text = cancelText ?: stringResource(R.string.common_cancel),
                                style = ButtonStyle.OutlineAccent,
                                size = ButtonSize.Dialog,
                                onClick = onDismissRequest
                            )
                        }
                        // Confirm never calls onDismissRequest itself, so onConfirm must close the
                        // dialog if that is wanted. A null onConfirm leaves the button doing
                        // nothing when clicked.
                        CommonButton(
                            Modifier.weight(1f),
                            text = confirmText ?: stringResource(R.string.common_confirm),
                            size = ButtonSize.Dialog,
                            onClick = onConfirm ?: {}
                        )
                    }
                }

                StateTipsDialogType.Success -> {
                    CommonButton(
                        modifier = Modifier.fillMaxWidth().padding(top = 24.dp),
                        text = stringResource(R.string.common_got_it),
                        size = ButtonSize.Dialog,
                        onClick = onDismissRequest
                    )
                }
            }
        }
    }
}
