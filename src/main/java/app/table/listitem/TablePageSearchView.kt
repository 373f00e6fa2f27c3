/*
 * Draws a pill-shaped, single-line search field with a leading search icon, an inline hint and a
 * clear button. The field is controlled: it shows only the keyword passed in, and each edit or
 * clear is sent to onChange. The caller must therefore store the new text and pass it back before
 * the change can appear. Pressing the keyboard's done action hides the keyboard and removes focus.
 */
package app.table.listitem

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
import androidx.compose.foundation.Image
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import app.ext.clickableNoIndication
import com.fensaren.phone_table.R

@Composable
fun TablePageSearchView(
    modifier: Modifier = Modifier,
    values: PaddingValues? = null,
    keyword: String,
    onChange: (String) -> Unit
) {
    // The keyboard controller can be null, so the done action calls hide through a safe call,
    // while focus is cleared either way.
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current

    // The optional values padding is applied inside the fixed 36dp height but before clip and
    // background, so it acts as outer spacing that shrinks the grey pill. For example, 4dp of
    // vertical padding leaves a 28dp tall pill.
    Row(
        modifier = (if (values != null) modifier.height(36.dp).padding(values) else modifier.height(36.dp)).clip(
            AppShapes.shapePill
        ).background(AppColors.colorGray).padding(horizontal = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(R.drawable.ic_common_search),
            contentDescription = null,
            modifier = Modifier.size(24.dp)
        )
        // Weight 1f gives the text field all the row width left over after the search icon and the
        // clear icon.
        BasicTextField(
            value = keyword,
            onValueChange = { onChange(it) },
            modifier = Modifier
                .padding(start = 6.dp)
                .weight(1f)
                .fillMaxHeight(),
            textStyle = AppTypography.searchInputStyle().copy(color = AppColors.colorPrimaryVariant),
            keyboardActions = KeyboardActions(
                onDone = {
                    keyboardController?.hide()
                    focusManager.clearFocus()
                }
            ),
            singleLine = true,
            cursorBrush = SolidColor(AppColors.colorPrimary),
            decorationBox = { innerTextField ->
                Box(
                    modifier = Modifier.fillMaxHeight(),
                    contentAlignment = Alignment.CenterStart
                ) {
                    // The hint depends on the keyword argument, not on internal state, so it
                    // disappears only once the caller passes back non-empty text.
                    if (keyword.isEmpty()) {
                        Text(
                            text = stringResource(R.string.search_table_hint),
                            style = AppTypography.searchHintStyle().copy(color = AppColors.colorError)
                        )
                    }
                    // The inner field is drawn after the hint in the same box, so the cursor and
                    // typed text sit over the hint.
                    innerTextField()
                }
            }
        )
        // The clear icon is only composed while there is text. Tapping it sends an empty string,
        // which brings the hint back once the caller updates the keyword.
        if (keyword.isNotEmpty()) {
            Image(
                painter = painterResource(R.drawable.ic_common_input_clear),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 6.dp)
                    .size(24.dp)
                    .clickableNoIndication {
                        onChange("")
                    }
            )
        }
    }
}
