/*
 * Draws a one-line search field inside a white 60dp bar: a pill with a search icon, the text
 * input, a hint while the text is empty and a clear icon while it is not, followed by an optional
 * filter button. The field holds no text of its own, so every edit and the clear tap go out
 * through onChange, and only a keyword passed back by the caller is shown. Focus lives in local
 * state and only sets the pill's border color.
 */
package app.order.compose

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
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import app.ext.clickableNoIndication
import com.fensaren.phone_order.R

@Composable
fun searchBar(showFilter:Boolean = true,keyword:String,onChange:(String) -> Unit ,onFilterClick: (() -> Unit)? = null) {
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    // Remembered so the flag survives recomposition; it starts false, so the border starts gray.
    val isInputFocused = remember{mutableStateOf(false)}
    val textStyle = AppTypography.inputText.copy(color = AppColors.colorPrimaryVariant)
    Row (modifier = Modifier
        .padding(start = 1.dp)
        .fillMaxWidth()
        .height(60.dp)
        .background(Color.White),verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start){
        // weight(1f) gives the pill all width left after the filter button or spacer. The border
        // is gray when unfocused, the same color as the fill, so an outline only shows while the
        // input has focus.
        Row (modifier = Modifier
            .padding(start = 12.dp)
            .clip(AppShapes.shapePill)
            .weight(1f)
            .height(36.dp)
            .background(AppColors.colorGray)
            .border(
                1.dp,
                color = if(isInputFocused.value) AppColors.colorPrimary else AppColors.colorGray,
                shape = AppShapes.shapePill
            )
            .padding(horizontal = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start){
            Image(painterResource(R.drawable.ic_common_search), contentDescription = null, modifier = Modifier.size(24.dp))
            // Each edit goes straight to onChange; if the caller does not pass the new value back
            // as keyword, the typed text does not show.
            BasicTextField(value = keyword, onValueChange = {
                onChange(it)
            }, modifier = Modifier
                .padding(start = 6.dp)
                .weight(1f)
                .fillMaxHeight()
                .onFocusChanged { isInputFocused.value = it.isFocused },
                textStyle = textStyle,
                cursorBrush = SolidColor( AppColors.colorPrimary),
                singleLine = true,
                keyboardActions = KeyboardActions(onDone = {
                    keyboardController?.hide()
                    focusManager.clearFocus()
                }),
                decorationBox =  { innerTextField ->
                    Box(modifier = Modifier.fillMaxHeight(), contentAlignment = Alignment.CenterStart){
                        // The hint and innerTextField share one box aligned to the start, so while
                        // the keyword is empty the cursor sits over the hint's first letter.
                        if(keyword.isEmpty()){
                            Text(text = stringResource(R.string.search_table_hint), style = AppTypography.body.copy(color = AppColors.colorError))
                        }
                        innerTextField()
                    }
                })
            // Tapping the clear icon sends an empty string through onChange; once that comes back
            // as keyword, the icon goes away and the hint returns.
            if(keyword.isNotEmpty()){
                Image(painterResource(R.drawable.ic_common_input_clear), contentDescription = null, modifier = Modifier
                    .padding(start = 6.dp)
                    .size(24.dp)
                    .clickableNoIndication { onChange("") })
            }
        }
        if(showFilter){
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .clickableNoIndication  { onFilterClick?.invoke() },
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painterResource(R.drawable.ic_filter),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(horizontal = 12.dp)
                        .size(28.dp)
                )
            }
        }else{
            // Keeps a 12dp right margin after the pill, matching its 12dp start padding, when no
            // filter button is drawn.
            Spacer(Modifier.width(12.dp))
        }
    }
}
