/*
 * A composable settings row for editing the printer name held in the shared AddPrinterViewModel.
 * It reads printerName.value to choose what to show and writes it back on every accepted edit.
 * When the name is blank, a hint appears under the title and a placeholder appears inside the
 * field. Pressing the keyboard's Done action hides the soft keyboard and clears focus.
 */
package app.printer.ipinput

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.fensaren.phone_printer.R
import com.fensaren.phone_printer.add_printer.view_model.AddPrinterViewModel
import app.theme.AppColors
import app.theme.AppTypography

@Composable
fun PrinterNameField() {
    // viewModel() returns the instance scoped to the current ViewModelStoreOwner, so other
    // composables under the same owner that ask for AddPrinterViewModel see the same printerName.
    val viewModel: AddPrinterViewModel = viewModel()
    val keyboardController = LocalSoftwareKeyboardController.current
    val localFocusManager = LocalFocusManager.current

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(horizontal = 16.dp, vertical = 20.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(id = R.string.printer_printer_name),
                style = AppTypography.title.copy(
                    color = AppColors.colorPrimaryVariant
                )
            )
            // isBlank is true for an empty name and for one made only of spaces. So "   " still
            // shows this hint even though it is 3 characters long.
            if (viewModel.printerName.value.isBlank()) {
                Text(
                    text = stringResource(id = R.string.printer_input_printer_name),
                    style = AppTypography.label.copy(
                        color = AppColors.colorOnSecondary,
                    )
                )
            }
        }
        // weight(1f) gives the field all the row width the title column leaves over. TextAlign.End
        // then keeps the typed name against the right edge.
        BasicTextField(
            value = viewModel.printerName.value,
            onValueChange = {
                // Printer names are limited to 30 characters
                if (it.length <= 30) {
                    // An edit that would pass 30 characters is dropped whole, not cut short.
                    // Pasting 35 characters into an empty field leaves it empty.
                    viewModel.printerName.value = it
                }
            },
            modifier = Modifier
                .weight(1f)
            ,
            textStyle = AppTypography.body.copy(
                color = AppColors.colorPrimaryVariant,
                textAlign = TextAlign.End
            ),
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = {
                keyboardController?.hide()
                localFocusManager.clearFocus(false)
            }),
            singleLine = true,
            cursorBrush = SolidColor(AppColors.dividerAlt),
            decorationBox = { innerTextField ->
                Box(contentAlignment = Alignment.CenterEnd) {
                    // The placeholder shares the Box with innerTextField and is drawn beneath it.
                    // A name of only spaces therefore shows both together.
                    if (viewModel.printerName.value.isBlank()) {
                        Text(text = stringResource(id = R.string.printer_input), style = AppTypography.body.copy(
                            color = AppColors.colorError
                        ))
                    }
                    // BasicTextField's decorationBox must call innerTextField once. Without this
                    // call the editable text and the cursor are never drawn.
                    innerTextField()
                }
            }
        )
    }
}
