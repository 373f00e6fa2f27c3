/*
 * Renders a white, full-width column that holds a one-line text input for the pick-meal code,
 * followed by a thin gray divider. The field reads its text from the view model's pickMealCode
 * state and sends each edit back through setPickMealCode. The view model therefore owns the value,
 * and the field shows new text only after that state changes. While the code is empty, a hint in
 * the error color fills the field.
 */
package app.confirm_order.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Alignment
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import com.fensaren.phone_order.R
import com.fensaren.phone_order.confirm_order.view_model.ConfirmOrderViewModel

@Composable
fun renderTopField() {
    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so other
    // composables under the same owner that call viewModel() see this same pickMealCode state.
    val confirmOrderViewModel: ConfirmOrderViewModel = viewModel()

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        BasicTextField(
            value = confirmOrderViewModel.pickMealCode.value,
            onValueChange = { confirmOrderViewModel.setPickMealCode(it) },
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 0.dp, horizontal = 16.dp),
            textStyle = AppTypography.inputText.copy(color = AppColors.colorPrimaryVariant),
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.Sentences,
                autoCorrect = true,
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Done
            ),
            keyboardActions = KeyboardActions.Default,
            singleLine = true,
            cursorBrush = SolidColor(AppColors.colorPrimary),
            decorationBox = { innerTextField ->
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(42.dp)
                        .clip(AppShapes.shapeSmall)
                        .background(AppColors.colorGray)
                        .padding(horizontal = 12.dp),
                    contentAlignment = Alignment.CenterStart
                ) {
                    // The hint is drawn first in the same Box, so the cursor and typed text appear
                    // over it, and it vanishes as soon as the state turns non-empty.
                    if (confirmOrderViewModel.pickMealCode.value.isEmpty()) {
                        Text(
                            text = stringResource(id = R.string.confirm_order_meal_num_hint),
                            style = AppTypography.hintText.copy(color = AppColors.colorError)
                        )
                    }
                    // The decoration box must call innerTextField, or the field shows no editable
                    // text or cursor.
                    innerTextField()
                }
            }
        )

        // The 14 dp top padding sets the divider below the 42 dp input box; the line itself is 1
        // dp high.
        Divider(
            startIndent = 0.dp,
            color = AppColors.colorGray,
            modifier = Modifier
                .padding(top = 14.dp, bottom = 0.dp)
                .fillMaxWidth()
                .height(1.dp)
        )
    }
}
