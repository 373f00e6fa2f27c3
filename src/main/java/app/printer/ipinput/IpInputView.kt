/*
 * Renders an IPv4 address entry row: a label with a help icon that calls onTips, then four narrow
 * text fields separated by dots, each bound to one octet held in AddPrinterViewModel. Every edit
 * goes through the same filter, which rejects any non-digit input, clamps values above 255 to
 * "255" and moves focus forward on a typed dot or after a third digit. While the view is composed
 * it also collects PrintStatusChannels.errorChannel (the connect results PrinterService emits) with
 * IpInputResultCollector, which reads the same view model's octets to check the connection, so the
 * fields and the check share state through that view model.
 */
package app.printer.ipinput

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.print.PrintStatusChannels
import app.ext.clickableNoIndication
import app.theme.AppColors
import app.theme.AppTypography
import com.fensaren.talmero.ui.view.CommonTextField
import com.fensaren.phone_printer.R
import com.fensaren.phone_printer.add_printer.view_model.AddPrinterViewModel

/**
 * onTips is invoked only when the question icon beside the label is tapped; the composable has no
 * other callback and writes input straight into the view model.
 */
@Composable
fun IpInputView(onTips: () -> Unit){
    // Obtains the view model from the nearest ViewModelStoreOwner, so other composables under that
    // owner see the same octet values.
    val viewModel = viewModel<AddPrinterViewModel>()
    val keyboard = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current


    // Keyed on Unit, so collection starts once when the view enters composition and is cancelled
    // when it leaves; recompositions do not restart it.
    LaunchedEffect(Unit) {
        PrintStatusChannels.errorChannel.collect(IpInputResultCollector(viewModel))
    }
    Column(
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Text(
                text = stringResource(id = R.string.printer_ip_address),
                style = AppTypography.label
                    .copy(color = AppColors.colorPrimaryVariant)
            )
            Image(
                painter = painterResource(id = R.drawable.ic_printer_question),
                modifier = Modifier.clickableNoIndication { onTips() },
                contentDescription = null
            )
        }
        Spacer(modifier = Modifier.height(12.dp))
        Row (verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
            modifier = Modifier.fillMaxWidth()){
            // The field displays whatever ipOctet1 holds, so an edit the filter rejects leaves the
            // shown text as it was.
            CommonTextField(
                value = viewModel.ipOctet1.value,
                // Only digits are kept; a typed '.' jumps to the next octet
                onValueChange = {
                    it.forEach {v ->
                        if (v == '.') {
                            // Focus moves before the check below rejects the dot, so typing "12."
                            // keeps "12" in this field and lands the cursor in the next one.
                            focusManager.moveFocus(FocusDirection.Next)
                        }
                        if (v !in '0'..'9') {
                            // Returning from the lambda discards the whole new value, not just the
                            // bad character; pasting "1a" leaves the old text untouched.
                            return@CommonTextField
                        }
                    }
                    if (it.isNotBlank() && (it.length > 3 || it.toInt() > 255)) {
                        // Longer than three digits or above 255 is clamped, e.g. "300" becomes
                        // "255" and "0012" also becomes "255" by length alone; the length test
                        // runs first, so a long digit string never reaches toInt, and an empty
                        // string skips this and clears the octet.
                        viewModel.ipOctet1.value = "255"
                    } else {
                        viewModel.ipOctet1.value = it.trim()
                    }
                    if (viewModel.ipOctet1.value.length == 3) {
                        // Auto-advances after three digits, including after clamping to "255"; a
                        // one- or two-digit octet needs a dot or the IME Next action to move on.
                        focusManager.moveFocus(FocusDirection.Next)
                    }
                },
                modifier = Modifier
                    .width(32.dp)
                    .background(Color.White),
                placeholder = "",
                placeholderStyle = AppTypography.body
                    .copy(color = AppColors.colorSecondary),
                textStyle = AppTypography.inputText.copy(color = AppColors.colorPrimaryVariant),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Next
                ),
            )
            // Dot separators are plain text only; they are not part of any octet value.
            Text(text = ".", modifier = Modifier
                .align(Alignment.Bottom)
                .padding(end = 12.dp))
            // Same filter as the first octet, writing to ipOctet2.
            CommonTextField(
                value = viewModel.ipOctet2.value,
                onValueChange = {
                    it.forEach {v ->
                        if (v == '.') {
                            focusManager.moveFocus(FocusDirection.Next)
                        }
                        if (v !in '0'..'9') {
                            return@CommonTextField
                        }
                    }
                    if (it.isNotBlank() && (it.length > 3 || it.toInt() > 255)) {
                        viewModel.ipOctet2.value = "255"
                    } else {
                        viewModel.ipOctet2.value = it.trim()
                    }
                    if (viewModel.ipOctet2.value.length == 3) {
                        focusManager.moveFocus(FocusDirection.Next)
                    }
                },
                modifier = Modifier
                    .width(32.dp)
                    .background(Color.White),
                placeholder = "",
                placeholderStyle = AppTypography.body
                    .copy(color = AppColors.colorSecondary),
                textStyle = AppTypography.inputText.copy(color = AppColors.colorPrimaryVariant),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Next
                ),
            )
            Text(text = ".", modifier = Modifier
                .align(Alignment.Bottom)
                .padding(end = 12.dp))

            // Same filter, writing to ipOctet3; this field requests a decimal keyboard rather than
            // a number keyboard.
            CommonTextField(
                value = viewModel.ipOctet3.value,
                onValueChange = {
                    it.forEach {v ->
                        if (v == '.') {
                            focusManager.moveFocus(FocusDirection.Next)
                        }
                        if (v !in '0'..'9') {
                            return@CommonTextField
                        }
                    }
                    if (it.isNotBlank() && (it.length > 3 || it.toInt() > 255)) {
                        viewModel.ipOctet3.value = "255"
                    } else {
                        viewModel.ipOctet3.value = it.trim()
                    }
                    if (viewModel.ipOctet3.value.length == 3) {
                        focusManager.moveFocus(FocusDirection.Next)
                    }
                },
                modifier = Modifier
                    .width(32.dp)
                    .background(Color.White),
                placeholder = "",
                placeholderStyle = AppTypography.body
                    .copy(color = AppColors.colorSecondary),
                textStyle = AppTypography.inputText.copy(color = AppColors.colorPrimaryVariant),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Decimal,
                    imeAction = ImeAction.Next
                ),
            )
            Text(text = ".", modifier = Modifier
                .align(Alignment.Bottom)
                .padding(end = 12.dp))
            // The last octet applies the same digit filter and clamp but never auto-advances; its
            // IME action is Done, which hides the software keyboard when a controller is
            // available.
            CommonTextField(
                value = viewModel.ipOctet4.value,
                onValueChange = {
                    it.forEach {v ->
                        if (v == '.') {
                            // A typed dot here still moves focus past the last octet, to whatever
                            // the focus manager finds next.
                            focusManager.moveFocus(FocusDirection.Next)
                        }
                        if (v !in '0'..'9') {
                            return@CommonTextField
                        }
                    }
                    if (it.isNotBlank() && (it.length > 3 || it.toInt() > 255)) {
                        // Clamped as in the other octets, e.g. "256" becomes "255".
                        viewModel.ipOctet4.value = "255"
                    } else {
                        viewModel.ipOctet4.value = it.trim()
                    }
                },
                modifier = Modifier
                    .width(32.dp)
                    .background(Color.White),
                placeholder = "",
                placeholderStyle = AppTypography.body
                    .copy(color = AppColors.colorSecondary),
                textStyle = AppTypography.inputText.copy(color = AppColors.colorPrimaryVariant),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Done
                ),
                keyboardActions = KeyboardActions(
                    onDone = {
                        keyboard?.hide()
                    }
                ),
            )

        }

    }
}
