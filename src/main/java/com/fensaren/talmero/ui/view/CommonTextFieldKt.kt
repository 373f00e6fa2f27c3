/*
 * Wraps a basic text field with a placeholder and a key filter. The caller owns the text: the
 * value goes in and each edit comes back through onValueChange, so the field only shows an edit
 * once the caller passes the updated value back. The decoration box first draws the optional extra
 * content, then layers the placeholder under the live text area, but only while the value is
 * empty.
 */
package com.fensaren.talmero.ui.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.VisualTransformation

import app.theme.AppColors

@Composable
fun CommonTextField(
    value: String = "",
    onValueChange: (String) -> Unit,
    modifier: Modifier,
    placeholder: String = "请输入",
    placeholderStyle: TextStyle = TextStyle.Default,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    singleLine: Boolean = false,
    textStyle: TextStyle = TextStyle.Default,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    cursorBrush: Brush = SolidColor(AppColors.dividerAlt),
    centerStart: Boolean = false,
    placeholderContent: @Composable (() -> Unit)? = null,
) {
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.onPreviewKeyEvent(DeleteKeyFilter),
        enabled = enabled,
        readOnly = readOnly,
        textStyle = textStyle,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = singleLine,
        visualTransformation = visualTransformation,
        cursorBrush = cursorBrush,
        decorationBox = { innerTextField ->
            decorateInnerTextField(
                placeholderContent,
                centerStart,
                value,
                placeholder,
                placeholderStyle,
                innerTextField
            )
        }
    )
}

@Composable
private fun decorateInnerTextField(
    placeholderContent: @Composable (() -> Unit)?,
    centerStart: Boolean,
    value: String,
    placeholder: String,
    placeholderStyle:TextStyle,
    innerTextField: @Composable () -> Unit
) {
    // The extra content is emitted outside the aligned Box. Its placement therefore depends on the
    // layout that holds the decoration box, not on centerStart.
    placeholderContent?.invoke()
    Box(contentAlignment = if (centerStart) Alignment.CenterStart else Alignment.TopStart) {
        // The placeholder appears only when the value is empty, so a single space already hides
        // it. Drawing it before innerTextField puts the typed text and the cursor on top of it.
        if (value.isEmpty()) {
            Text(
                text = placeholder,
                style = placeholderStyle
            )
        }
        innerTextField()
    }
}
