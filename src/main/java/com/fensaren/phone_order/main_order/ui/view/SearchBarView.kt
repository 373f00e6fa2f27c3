/*
 * Renders a stateless search bar: a white 60dp row holding a pill-shaped input field and,
 * optionally, a filter button. The caller owns the query text. It passes it in as keyword and
 * receives every edit, including the clear action, through onChange, so the field shows only what
 * the caller feeds back. Focus is the only internal state, and it drives the pill's border color.
 * The keyboard's Done action hides the keyboard and clears focus, which resets the border.
 */
package com.fensaren.phone_order.main_order.ui.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import app.ext.clickableNoIndication
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography

import com.fensaren.phone_order.R

@Composable
fun SearchBarView(showFilter:Boolean = true,
    keyword: String,
    onChange: (String) -> Unit,
    onFilterClick: (() -> Unit)? = null,
) {
    // Both are captured during composition because the onDone lambda runs outside it. The
    // controller may be null, hence the safe call below.
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager      = LocalFocusManager.current
    // Remembered so it survives recomposition. It is written only by onFocusChanged and read only
    // for the border color.
    val isFocused = remember { mutableStateOf(false) }
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment     = Alignment.CenterVertically,
        modifier = Modifier
            .padding(start = 1.dp)
            .fillMaxWidth()
            .height(60.dp)
            .background(color = Color.White)
    ) {
        // weight(1f) gives the pill all the width left after the filter button or trailing spacer.
        // Clip comes before background so the fill follows the pill shape. When unfocused, the
        // border matches the surface color and is invisible.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment     = Alignment.CenterVertically,
            modifier = Modifier
                .padding(start = 12.dp)
                .clip(AppShapes.pillShape)
                .weight(1f)
                .height(36.dp)
                .background(AppColors.colorGray)
                .border(
                    width = 1.dp,
                    color = if(isFocused.value) AppColors.dividerAlt else AppColors.colorGray,
                    shape = AppShapes.pillShape
                )
                .padding(horizontal = 12.dp)
        ) {
            Image(
                painter = painterResource(R.drawable.ic_common_search),
                contentDescription = null,
                modifier = Modifier.size(24.dp)
            )
            // This is a controlled field whose value always comes from keyword. If onChange does
            // not update the caller's state, typed characters never appear.
            BasicTextField(
                value         = keyword,
                onValueChange = { newText -> onChange(newText) },
                modifier = Modifier
                    .padding(start = 6.dp)
                    .weight(1f)
                    .fillMaxHeight()
                    .onFocusChanged { isFocused.value = it.isFocused },
                textStyle     = AppTypography.inputText.copy(color = AppColors.colorPrimaryVariant),
                keyboardActions = KeyboardActions(
                    onDone = {
                        keyboardController?.hide()
                        focusManager.clearFocus()
                    }
                ),
                singleLine    = true,
                cursorBrush   = SolidColor(AppColors.dividerAlt),
                decorationBox = { innerTextField ->
                    Box(
                        contentAlignment = Alignment.CenterStart,
                        modifier         = Modifier.fillMaxHeight()
                    ) {
                        // The hint sits under the inner text field in the same Box and shows only
                        // while keyword is empty. For example, "" shows the hint and "a" hides it.
                        if (keyword.isEmpty()) {
                            Text(
                                text  = stringResource(R.string.search_table_hint),
                                style = AppTypography.body
                                    .copy(color = AppColors.colorError)
                            )
                        }
                        // innerTextField must be called exactly once inside decorationBox, or
                        // there is no editable text.
                        innerTextField()
                    }
                },
            )
            // The clear icon appears only when there is text. Tapping it sends "" to onChange,
            // which brings the hint back once the caller passes the empty keyword in.
            if (keyword.isNotEmpty()) {
                Image(
                    painter = painterResource(R.drawable.ic_common_input_clear),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(start = 6.dp)
                        .size(24.dp)
                        .clickableNoIndication { onChange("") }
                )
            }
        }
        // When showFilter is false, a 12dp spacer replaces the button so the pill keeps a right
        // margin matching its 12dp left padding.
        if (showFilter) {
            Box(
                contentAlignment = Alignment.Center,
                modifier = Modifier
                    .fillMaxHeight()
                    .clickableNoIndication {
                        // When onFilterClick is null, the button still renders and takes taps but
                        // does nothing.
                        onFilterClick?.invoke()
                    }
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_filter),
                    contentDescription = null,
                    modifier = Modifier.padding(horizontal = 12.dp).size(28.dp)
                )
            }
        }else{
            Spacer(
                modifier = Modifier.width(12.dp)
            )
        }
    }
}
