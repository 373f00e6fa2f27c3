/*
 * Builds a rounded, white, fixed-width dialog in Jetpack Compose. CommonDialog composes a platform
 * Dialog only while visible is true and passes every setting to CommonDialogContent.
 * CommonDialogContent either lays out a title, a message and buttons, or draws caller content in
 * their place. DialogContentLayout supplies the padded 320dp column, DialogButton picks one of
 * three button layouts, and ConfirmButton and CancelButton draw the filled and outlined buttons.
 * Button clicks only run the supplied callbacks, so the caller must set visible to false to close
 * the dialog.
 */
package com.fensaren.talmero.ui.view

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
import app.ext.clickableNoIndication
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import com.fensaren.talmero.R

/**
 * The caller owns the visibility state; confirmClick and cancelClick do not hide the dialog
 * themselves.
 */
@Composable
fun CommonDialog(
    modifier: Modifier = Modifier,
    visible: Boolean,
    title: String = "",
    message: String = "",
    align: TextAlign = TextAlign.Center,
    style: TextStyle? = null,
    padding: PaddingValues = PaddingValues(horizontal = 16.dp, vertical = 24.dp),
    confirmText:String = stringResource(id = R.string.common_confirm),
    cancelText:String = stringResource(id = R.string.common_cancel),
    arrangement: ButtonArrangement = ButtonArrangement.Horizontal,
    dialogProperties: DialogProperties = DialogProperties(),
    closeBtn: Boolean = false,
    confirmClick: () -> Unit = { },
    cancelClick: () -> Unit = { },
    onDismissRequest:() -> Unit,
    content: (@Composable () -> Unit)? = null
) {
    // When visible is false nothing is composed, so the Dialog window leaves on the next
    // recomposition.
    if (visible) {
        // Only three fields of dialogProperties are copied. usePlatformDefaultWidth is forced to
        // false so the platform width does not override the 320dp width set in
        // DialogContentLayout.
        Dialog(
            onDismissRequest = onDismissRequest,
            properties = DialogProperties(
                dismissOnBackPress = dialogProperties.dismissOnBackPress,
                dismissOnClickOutside = dialogProperties.dismissOnClickOutside,
                securePolicy = dialogProperties.securePolicy,
                usePlatformDefaultWidth = false
            )
        ) {
                    // Back press, a tap outside and the close icon all reach the same
                    // onDismissRequest callback.
                    CommonDialogContent(
                        modifier = modifier,
                        title = title,
                        message = message,
                        style = style,
                        align = align,
                        padding = padding,
                        confirmText = confirmText,
                        cancelText = cancelText,
                        arrangement = arrangement,
                        closeBtn = closeBtn,
                        confirmClick = confirmClick,
                        cancelClick = cancelClick,
                        content = content,
                        onDismissRequest = { onDismissRequest() }
                    )

        }
    }
}


/**
 * Usable without a Dialog; the outer Box centres the card within whatever bounds modifier gives
 * it.
 */
@Composable
fun CommonDialogContent(
    modifier: Modifier = Modifier,
    title: String = "",
    message: String = "",
    style: TextStyle? = null,
    align: TextAlign = TextAlign.Center,
    padding: PaddingValues = PaddingValues(horizontal = 16.dp, vertical = 24.dp),
    confirmText:String = stringResource(id = R.string.common_confirm),
    cancelText:String = stringResource(id = R.string.common_cancel),
    arrangement: ButtonArrangement = ButtonArrangement.Horizontal,
    closeBtn: Boolean = false,
    confirmClick: () -> Unit = { },
    cancelClick: () -> Unit = { },
    content: (@Composable () -> Unit)? = null,
    onDismissRequest:() -> Unit
) {
    Box(modifier, contentAlignment = Alignment.Center) {
        // The close icon is a second child of this Box, so it overlays the card's top-end corner
        // instead of taking space in the column.
        Box(
            Modifier
                .background(color = Color.White, shape = AppShapes.largeShape),
            contentAlignment = Alignment.TopStart
        ) {
            DialogContentLayout(
                padding = padding
            ) {
                // A non-null content replaces everything: title, message, style, align and the
                // button parameters are then ignored, and the caller must draw its own buttons.
                if (content == null) {
                    // An empty title is skipped entirely, so no 12dp gap appears above the
                    // message.
                    if (title.isNotEmpty()) {
                        Text(
                            text = title,
                            modifier = Modifier.padding(start = 8.dp, end = 8.dp, bottom = 12.dp),
                            style = AppTypography.title,
                            textAlign = TextAlign.Center
                        )
                    }
                    // The message is always drawn, even when empty, so its 20dp bottom padding
                    // stays above the buttons. A null style falls back to bodyStyle.
                    Text(
                        text = message,
                        modifier = Modifier.padding(start = 8.dp, end = 8.dp, bottom = 20.dp),
                        textAlign = align,
                        style = style ?: AppTypography.body,
                    )
                    DialogButton(
                        arrangement = arrangement,
                        confirmText = confirmText,
                        cancelText = cancelText,
                        confirmClick = confirmClick,
                        cancelClick = cancelClick
                    )
                } else {
                    content.invoke()
                }
            }

            // Tapping the icon calls onDismissRequest, not cancelClick.
            if (closeBtn) {
                Image(
                    painterResource(id = R.drawable.ic_choose_seat_close),
                    null,
                    Modifier
                        .clickableNoIndication { onDismissRequest() }
                        .padding(12.dp)
                        .size(24.dp)
                        .align(Alignment.TopEnd)
                )
            }
        }
    }
}

/**
 * clip comes before background so the fill follows the small shape. fillMaxWidth lets a weight in
 * a Row split the width.
 */
@Composable
fun ConfirmButton(
    modifier: Modifier = Modifier,
    text: String,
    onClick: () -> Unit = { }
) {
    Box(
        modifier = modifier
            .clip(AppShapes.smallShape)
            .height(44.dp)
            .fillMaxWidth()
            .background(AppColors.dividerAlt)
            .clickableNoIndication { onClick() },
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            style = AppTypography.buttonLarge.copy(color = Color.White)
        )
    }
}

/**
 * Outlined variant: the fill is transparent, and the border and text share dividerAlt so it pairs
 * with ConfirmButton.
 */
@Composable
fun CancelButton(
    modifier: Modifier = Modifier,
    text: String,
    onClick: () -> Unit = { }
) {
    Box(
        modifier = modifier
            .clip(AppShapes.smallShape)
            .height(44.dp)
            .fillMaxWidth()
            .border(1.dp, AppColors.dividerAlt, AppShapes.smallShape)
            .clickableNoIndication { onClick() },
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            style = AppTypography.buttonLarge.copy(color = AppColors.dividerAlt)
        )
    }
}

/**
 * The default here is Single, while CommonDialog and CommonDialogContent default to Horizontal.
 */
@Composable
fun DialogButton(
    arrangement: ButtonArrangement = ButtonArrangement.Single,
    confirmText: String = stringResource(id = R.string.common_confirm),
    cancelText: String = stringResource(id = R.string.common_cancel),
    confirmClick: () -> Unit = { },
    cancelClick: () -> Unit = { }
) {
    when (arrangement) {
        ButtonArrangement.Single -> {
            ConfirmButton(
                text = confirmText,
                onClick = confirmClick
            )
        }

        ButtonArrangement.Horizontal -> {
            // Each button has weight 1f, so they split the width equally. With the default padding
            // the column's content width is 320 − 32 = 288dp; minus the 12dp gap that leaves 138dp
            // per button.
            Row(
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Cancel sits on the left and confirm on the right; the Vertical case reverses
                // this by putting confirm on top.
                CancelButton(
                    modifier = Modifier.weight(1f),
                    text = cancelText,
                    onClick = cancelClick
                )
                ConfirmButton(
                    modifier = Modifier.weight(1f),
                    text = confirmText,
                    onClick = confirmClick
                )
            }
        }

        // Both buttons fill the full column width, stacked with a 12dp gap.
        ButtonArrangement.Vertical -> {
            Column(
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                ConfirmButton(
                    text = confirmText,
                    onClick = confirmClick
                )
                CancelButton(
                    text = cancelText,
                    onClick = cancelClick
                )
            }
        }
    }
}

@Composable
fun DialogContentLayout(
    padding: PaddingValues = PaddingValues(horizontal = 16.dp, vertical = 24.dp),
    content: (@Composable () -> Unit)? = null
) {
    // width(320.dp) comes before padding, so 320dp is the outer size and the padding eats into it;
    // the white background covers the padding area too.
    Column(
        modifier = Modifier
            .clip(AppShapes.largeShape)
            .background(Color.White)
            .width(320.dp)
            .padding(padding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A null content leaves an empty but still padded white card.
        content?.invoke()
    }
}
