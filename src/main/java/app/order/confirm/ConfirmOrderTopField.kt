/*
 * Shows an editable single-line field for the pickup meal code, with a divider under it. The text
 * lives in the shared ConfirmOrderViewModel: the field displays pickMealCode and sends every edit
 * back through setPickMealCode. The field keeps no text of its own, so the view model is the only
 * source of what is shown. A hint string is drawn behind the input while the code is empty.
 */
package app.order.confirm

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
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
fun ConfirmOrderTopField() {
    // viewModel() returns the instance held by the nearest ViewModelStoreOwner, so other
    // composables under that owner read and write the same pickup code.
    val viewModel: ConfirmOrderViewModel = viewModel()
    val pickupMealNum = viewModel.pickMealCode.value
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // This is a controlled field: a keystroke changes the display only after setPickMealCode
        // updates pickMealCode and the new value flows back in as value.
        BasicTextField(
            value = pickupMealNum,
            onValueChange = {
                viewModel.setPickMealCode(it)
            },
            textStyle = AppTypography.subtitle.copy(color = AppColors.colorPrimaryVariant),
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.Sentences,
                autoCorrect = true,
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Done
            ),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            decorationBox = { innerTextField ->
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(42.dp)
                        .clip(AppShapes.smallShape)
                        .background(AppColors.colorGray)
                        .padding(horizontal = 12.dp),
                    contentAlignment = Alignment.CenterStart
                ) {
                    // The hint is drawn first and innerTextField after it in the same Box, so the
                    // input draws over the hint. Example: an empty code shows the hint; after
                    // typing "A" the check is false and only "A" shows.
                    if (viewModel.pickMealCode.value.isEmpty()) {
                        Text(
                            text = stringResource(R.string.confirm_order_meal_num_hint),
                            style = AppTypography.body.copy(
                                color = AppColors.colorError
                            )
                        )
                    }
                    // BasicTextField expects the decorationBox to call innerTextField exactly
                    // once; without this call no editable text or cursor would appear.
                    innerTextField()
                }
            },
            singleLine = true,
            cursorBrush = SolidColor(AppColors.dividerAlt),

        )
        // The divider sits 14dp below the field and uses the same surface color as the field's
        // rounded background.
        Divider(
            modifier = Modifier
                .padding(top = 14.dp)
                .fillMaxWidth()
                .height(1.dp),
            color = AppColors.colorGray
        )
    }
}
