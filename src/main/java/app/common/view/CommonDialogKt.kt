/*
 * Builds a standard modal dialog in Compose. CommonDialog adds a platform Dialog only while
 * visible is true, and CommonDialogContent draws a white rounded card inside it. The card shows
 * either the caller's own content or a title, a message and a button row chosen by DialogButton.
 * DialogContentLayout gives the card a fixed width and padding. Confirm and cancel callbacks are
 * passed down unchanged, while dismissal comes from the Dialog's back-press or outside-tap
 * handling and from the optional close icon.
 */
package app.common.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import app.ext.clickableNoIndication
import com.fensaren.talmero.R
import com.fensaren.talmero.ui.view.ButtonArrangement

/**
 * Common dialog components for showing modal surfaces with a standard card-like layout.
 */
@Composable
fun CommonDialog(
    modifier: Modifier = Modifier,
    visible: Boolean,
    title: String = "",
    message: String = "",
    textAlign: TextAlign = TextAlign.Center,
    style: TextStyle? = null,
    contentPadding: PaddingValues = PaddingValues(16.dp, 24.dp),
    confirmText: String = stringResource(R.string.common_confirm),
    cancelText: String = stringResource(R.string.common_cancel),
    arrangement: ButtonArrangement = ButtonArrangement.Horizontal,
    properties: DialogProperties = DialogProperties(),
    showCloseIcon: Boolean = false,
    onConfirm: () -> Unit = {},
    onCancel: () -> Unit = {},
    onDismissRequest: () -> Unit,
    content: (@Composable () -> Unit)? = null,
) {
    // When visible is false nothing is composed, so the dialog disappears entirely. Dialog never
    // changes visible itself, so the caller must set it to false, usually in onDismissRequest.
    if (visible) {
        // Only the back-press, outside-click and secure-policy flags are taken from the caller's
        // properties. usePlatformDefaultWidth is forced to false so the platform's default dialog
        // width does not constrain the card; the width comes from DialogContentLayout instead.
        val resolvedProperties = DialogProperties(
            dismissOnBackPress = properties.dismissOnBackPress,
            dismissOnClickOutside = properties.dismissOnClickOutside,
            securePolicy = properties.securePolicy,
            usePlatformDefaultWidth = false
        )
        Dialog(
            onDismissRequest = onDismissRequest,
            properties = resolvedProperties
        ) {
            // The caller's style parameter arrives here as messageStyle, so it affects only the
            // message text and not the title.
            CommonDialogContent(
                modifier = modifier,
                title = title,
                message = message,
                textAlign = textAlign,
                contentPadding = contentPadding,
                confirmText = confirmText,
                cancelText = cancelText,
                arrangement = arrangement,
                messageStyle = style,
                showCloseIcon = showCloseIcon,
                onConfirm = onConfirm,
                onCancel = onCancel,
                onDismissRequest = { onDismissRequest.invoke() },
                content = content
            )
        }
    }
}

@Composable
fun CommonDialogContent(
    modifier: Modifier = Modifier,
    title: String = "",
    message: String = "",
    messageStyle: TextStyle? = null,
    textAlign: TextAlign = TextAlign.Center,
    contentPadding: PaddingValues = PaddingValues(16.dp, 24.dp),
    confirmText: String = stringResource(R.string.common_confirm),
    cancelText: String = stringResource(R.string.common_cancel),
    arrangement: ButtonArrangement = ButtonArrangement.Horizontal,
    showCloseIcon: Boolean = false,
    onConfirm: () -> Unit = {},
    onCancel: () -> Unit = {},
    content: (@Composable () -> Unit)? = null,
    onDismissRequest: () -> Unit,
) {
    // The outer Box applies the caller's modifier and centres the card. The inner Box uses
    // TopStart alignment so the close icon can be placed independently at TopEnd over the column.
    Box(modifier, contentAlignment = Alignment.Center) {
        Box(
            Modifier.background(Color.White, AppShapes.shapeLarge),
            contentAlignment = Alignment.TopStart
        ) {
            DialogContentLayout(contentPadding = contentPadding) {
                // Supplying content replaces the title, message and buttons entirely. The texts,
                // onConfirm and onCancel are then ignored, so the caller must provide its own
                // buttons.
                if (content != null) {
                    content.invoke()
                } else {
                    // An empty title is skipped, but the message Text is always drawn, even when
                    // empty, and still adds its 20dp bottom padding.
                    if (title.isNotEmpty()) {
                        Text(
                            text = title,
                            modifier = Modifier.padding(start = 8.dp, end = 8.dp, bottom = 12.dp),
                            textAlign = TextAlign.Center,
                            style = AppTypography.titleStyle
                        )
                    }
                    Text(
                        text = message,
                        modifier = Modifier.padding(start = 8.dp, end = 8.dp, bottom = 20.dp),
                        textAlign = textAlign,
                        style = messageStyle ?: AppTypography.bodyStyle
                    )
                    DialogButton(
                        arrangement = arrangement,
                        confirmText = confirmText,
                        cancelText = cancelText,
                        onConfirm = onConfirm,
                        onCancel = onCancel
                    )
                }
            }
            // The icon is composed after the column in the same Box, so it is drawn on top at the
            // card's top-right corner. Its padding follows the click modifier, so the tappable
            // area is 12+24+12 = 48dp square while the image itself is 24dp.
            if (showCloseIcon) {
                val iconPainter = painterResource(R.drawable.ic_choose_seat_close)
                Image(
                    modifier = Modifier
                        .clickableNoIndication { onDismissRequest.invoke() }
                        .padding(12.dp)
                        .size(24.dp)
                        .align(alignment = Alignment.TopEnd),
                    painter = iconPainter,
                    contentDescription = null
                )
            }
        }
    }
}

@Composable
fun DialogContentLayout(
    contentPadding: PaddingValues = PaddingValues(16.dp, 24.dp),
    content: (@Composable () -> Unit)? = null,
) {
    // The clip is applied before the background, so the white fill follows the large shape. The
    // width is fixed at 320dp whatever the screen size. With the default padding of 16dp
    // horizontal and 24dp vertical, children get 288dp of width.
    Column(
        modifier = Modifier
            .clip(AppShapes.shapeLarge)
            .background(Color.White)
            .width(320.dp)
            .padding(contentPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        content?.invoke()
    }
}

@Composable
fun DialogButton(
    arrangement: ButtonArrangement = ButtonArrangement.Single,
    confirmText: String = stringResource(R.string.common_confirm),
    cancelText: String = stringResource(R.string.common_cancel),
    onConfirm: () -> Unit = {},
    onCancel: () -> Unit = {}
) {
    // This default is Single, unlike CommonDialog's Horizontal. Any ButtonArrangement value other
    // than the three handled here falls through to else and draws no buttons.
    when (arrangement) {
        ButtonArrangement.Vertical -> {
            Column(
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // In the Vertical layout, confirm is stacked above cancel with a 12dp gap between
                // them.
                ConfirmButton(
                    text = confirmText,
                    onClick = onConfirm
                )
                CancelButton(text = cancelText, onClick = onCancel)
            }
        }

        ButtonArrangement.Horizontal -> {
            Row(
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Cancel sits on the left and confirm on the right, each with equal weight. For
                // example, inside the default card the row is 288dp wide; after the 12dp gap, each
                // button is (288 - 12) / 2 = 138dp.
                CancelButton(Modifier.weight(1f), cancelText, onCancel)
                ConfirmButton(Modifier.weight(1f), confirmText, onConfirm)
            }
        }

        ButtonArrangement.Single -> {
            // Single shows only the confirm button, so cancelText and onCancel go unused.
            ConfirmButton(text = confirmText, onClick = onConfirm)
        }

        else -> Unit
    }
}

@Composable
private fun ConfirmButton(
    modifier: Modifier = Modifier,
    text: String,
    onClick: () -> Unit = {}
) {
    // The clip comes before the background so the primary fill takes the small rounded shape. The
    // click is attached after the size modifiers, so the whole 44dp-high button is tappable.
    Box(
        modifier = modifier
            .clip(AppShapes.shapeSmall)
            .height(44.dp)
            .fillMaxWidth()
            .background(AppColors.colorPrimary)
            .clickableNoIndication(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            style = AppTypography.buttonStyle.copy(color = Color.White)
        )
    }
}

@Composable
private fun CancelButton(
    modifier: Modifier = Modifier,
    text: String,
    onClick: () -> Unit = {}
) {
    // Drawn as an outline: a 1dp primary border with no fill and primary-coloured text, mirroring
    // the filled confirm button that uses white text.
    Box(
        modifier = modifier
            .clip(AppShapes.shapeSmall)
            .height(44.dp)
            .fillMaxWidth()
            .border(1.dp, AppColors.colorPrimary, AppShapes.shapeSmall)
            .clickableNoIndication(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            style = AppTypography.buttonStyle.copy(color = AppColors.colorPrimary)
        )
    }
}
