/*
 * Renders a pill-shaped, single-line search field that keeps no text of its own: the caller owns
 * `keyword` and must feed each value passed to `onChange` back in, or typing and clearing have no
 * visible effect. A placeholder hint shows only while `keyword` is empty, and a clear icon shows
 * only while it is not. Pressing Done hides the keyboard and drops focus.
 */
package com.fensaren.phone_table.table.ui.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import app.ext.clickableNoIndication

import com.fensaren.phone_table.R

import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography

/**
 * `paddingValues` is optional outer spacing; when null, no extra padding is added.
 */
@Composable
fun TablePageSearchView(
    modifier: Modifier = Modifier,
    paddingValues: PaddingValues? = null,
    keyword: String,
    onChange: (String) -> Unit,
) {
    // Both are read during composition so the Done handler below can use them; the keyboard
    // controller may be null, hence the safe call.
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    // Height is applied before the optional padding, so that padding eats into the 36dp. For
    // example, 4dp top and bottom leaves a 28dp pill.
    Row(
        modifier = modifier
            .height(36.dp)
            .run { if (paddingValues != null) padding(paddingValues) else this }
            .clip(AppShapes.pillShape)
            .background(color = AppColors.colorGray)
            .padding(horizontal = 12.dp, vertical = 0.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_common_search),
            contentDescription = null,
            modifier = Modifier.size(24.dp)
        )
        // `weight(1f)` gives the field all width left between the search icon and the optional
        // clear icon.
        BasicTextField(
            value = keyword,
            onValueChange = { onChange(it) },
            modifier = Modifier
                .padding(start = 6.dp)
                .weight(1f)
                .fillMaxHeight(),
            textStyle = AppTypography.inputText.copy(color = AppColors.colorPrimaryVariant),
            keyboardActions = KeyboardActions(
                onDone = {
                    keyboardController?.hide()
                    focusManager.clearFocus()
                }
            ),
            singleLine = true,
            cursorBrush = SolidColor(AppColors.dividerAlt),
            decorationBox = { innerTextField ->
                Box(
                    modifier = Modifier.fillMaxHeight(),
                    contentAlignment = Alignment.CenterStart,
                ) {
                    // The hint sits under the inner field instead of replacing it, so the cursor
                    // still shows while the field is empty.
                    if (keyword.isEmpty()) {
                        Text(
                            stringResource(R.string.search_table_hint),
                            style = AppTypography.body.copy(color = AppColors.colorError)
                        )
                    }
                    // The decoration box must call this, or neither the text nor the cursor is
                    // drawn.
                    innerTextField()
                }
            }
        )

        if (keyword.isNotEmpty()) {
            Image(
                painter = painterResource(id = R.drawable.ic_common_input_clear),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 6.dp)
                    .size(24.dp)
                    .clickableNoIndication {
                        // Only the empty string is sent; focus and keyboard stay as they are.
                        onChange("")
                    }
            )
        }
    }
}
