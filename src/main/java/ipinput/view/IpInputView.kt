/*
 * Renders an IPv4 address entry row of four one-octet fields, each bound to one ipSegment state
 * holder on the AddPrinterViewModel, plus a label whose tips icon calls onTips. Each field's
 * onValueChange keeps only digits, clamps the value to at most 255, writes it to its segment, and
 * moves focus forward on a dot or a third digit, so typing runs left to right across the fields.
 * While the view is in composition, a coroutine collects the shared print error flow and hands
 * every emission to ResultCollector, which gets the same view model.
 */
package ipinput.view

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
import androidx.compose.ui.ExperimentalComposeUiApi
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
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import app.input.OctetInputField
import app.print.PrintStatusChannels
import app.theme.AppColors
import app.theme.AppTypography
import app.ui.modifier.clickableNoIndication
import com.fensaren.phone_printer.R
import com.fensaren.phone_printer.add_printer.view_model.AddPrinterViewModel

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun IpInputView(
    onTips: () -> Unit
) {

    // The view model is scoped to the current ViewModelStoreOwner, so the four segments and the
    // collector share one instance. Composing without an owner throws an IllegalStateException
    // through error.
    val addPrinterViewModel = LocalViewModelStoreOwner.current.let {
        viewModel<AddPrinterViewModel>(
            it ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
        )
    }
    // This can be null when no software keyboard controller is provided, which is why the last
    // field's Done action calls hide through a safe call.
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current

    // Keyed on Unit, so collection starts once when the view enters composition and is cancelled
    // when it leaves. Meanwhile collect keeps the effect's coroutine suspended while the flow is
    // active.
    LaunchedEffect(Unit) {
        PrintStatusChannels.instance.errorChannel.collect(ResultCollector(addPrinterViewModel))
    }
    Column(
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically) {
            Text(text = stringResource(id = R.string.printer_ip_address), style = AppTypography.label().copy(AppColors.colorPrimaryVariant))
            // The icon has no content description, and its only action is onTips through the
            // clickableNoIndication modifier.
            Image(modifier = Modifier.clickableNoIndication { onTips.invoke() }, painter = painterResource(id = R.drawable.ic_printer_question), contentDescription = null)
        }
        Spacer(Modifier.height(12.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Each character is checked for a dot first and then for a digit. So "1." moves focus
            // and then drops the whole new value, leaving the old segment text. A digit-only value
            // longer than three characters or above 255 is stored as "255": typing "300" or "2550"
            // stores "255". Blank input stores an empty string, and the isBlank check keeps toInt
            // from being called on "". When the stored text reaches three characters focus moves
            // on, so "192" jumps to the second field.
            OctetInputField(
                value = (addPrinterViewModel.ipSegment1.value),
                onValueChange = { value ->
                    // A dot jumps to the next segment; any non-digit input is rejected
                    value.forEach { char ->
                        if (char == '.')
                            // This runs before the digit check, so a dot still moves focus even
                            // though the value containing it is then rejected.
                            focusManager.moveFocus(FocusDirection.Next)
                        if (char !in '0'..'9')
                            // This returns from the lambda label, so the segment is not written
                            // and keeps its previous value.
                            return@OctetInputField
                    }
                    if (!value.isBlank() && (value.length > 3 || value.toInt() > 255))
                        addPrinterViewModel.ipSegment1.value = "255"
                    else
                        addPrinterViewModel.ipSegment1.value = value.trim()
                    if (addPrinterViewModel.ipSegment1.value.length == 3) focusManager.moveFocus(FocusDirection.Next)
                },
                modifier = Modifier
                    .width(32.dp)
                    .background(Color.White),
                placeholderText = "",
                textStyle = AppTypography.input().copy(color = AppColors.colorSecondary),
                autoFocus = true,
                placeholderStyle = AppTypography.hint().copy(color = AppColors.colorPrimaryVariant),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Next
                ),
                trailingIcon = { },
            )
            // The separator dots are plain text aligned to the row's bottom, not input, so a typed
            // dot never ends up stored in a segment.
            Text(".", modifier = Modifier
                .align(Alignment.Bottom)
                .padding(end = 12.dp))
            // This field uses the same filter, clamp and three-digit focus advance as the first
            // field, but writes ipSegment2. Unlike the first field, it does not request autoFocus.
            OctetInputField(
                value = ( addPrinterViewModel.ipSegment2.value),
                onValueChange = { value ->
                    value.forEach { char ->
                        if (char == '.')
                            focusManager.moveFocus(FocusDirection.Next)
                        if (char !in '0'..'9')
                            return@OctetInputField
                    }
                    if (!value.isBlank() && (value.length > 3 || value.toInt() > 255))
                        addPrinterViewModel.ipSegment2.value = "255"
                    else
                        addPrinterViewModel.ipSegment2.value = value.trim()
                    if (addPrinterViewModel.ipSegment2.value.length == 3) focusManager.moveFocus(FocusDirection.Next)


                },
                modifier = Modifier
                    .width(32.dp)
                    .background(Color.White),
                placeholderText = "",
                textStyle = AppTypography.input().copy(color = AppColors.colorSecondary),
                placeholderStyle = AppTypography.hint().copy(color = AppColors.colorPrimaryVariant),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Next
                ),
                trailingIcon = { },
            )
            Text(".", modifier = Modifier
                .align(Alignment.Bottom)
                .padding(end = 12.dp))
            // The same rules apply here, writing ipSegment3, and three digits advance focus to the
            // last field.
            OctetInputField(
                value = ( addPrinterViewModel.ipSegment3.value),
                onValueChange = { value ->
                    value.forEach { char ->
                        if (char == '.')
                            focusManager.moveFocus(FocusDirection.Next)
                        if (char !in '0'..'9')
                            return@OctetInputField
                    }
                    if (!value.isBlank() && (value.length > 3 || value.toInt() > 255))
                        addPrinterViewModel.ipSegment3.value = "255"
                    else
                        addPrinterViewModel.ipSegment3.value = value.trim()
                    if (addPrinterViewModel.ipSegment3.value.length == 3) focusManager.moveFocus(FocusDirection.Next)

                },
                modifier = Modifier
                    .width(32.dp)
                    .background(Color.White),
                placeholderText = "",
                textStyle = AppTypography.input().copy(color = AppColors.colorSecondary),
                placeholderStyle = AppTypography.hint().copy(color = AppColors.colorPrimaryVariant),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Decimal,
                    imeAction = ImeAction.Next
                ),
                trailingIcon = { },
            )
            Text(".", modifier = Modifier
                .align(Alignment.Bottom)
                .padding(end = 12.dp))
            // The last field writes ipSegment4 and has no three-digit focus advance. Its
            // ImeAction.Done action hides the software keyboard when a controller is available.
            OctetInputField(
                value = ( addPrinterViewModel.ipSegment4.value),
                onValueChange = { value ->
                    value.forEach { char ->
                        if (char == '.')
                            // Even in the last field of the row, a dot still requests focus in the
                            // Next direction before the value is rejected.
                            focusManager.moveFocus(FocusDirection.Next)
                        if (char !in '0'..'9')
                            return@OctetInputField
                    }
                    if (!value.isBlank() && (value.length > 3 || value.toInt() > 255))
                        addPrinterViewModel.ipSegment4.value = "255"
                    else
                        addPrinterViewModel.ipSegment4.value = value.trim()
                },
                modifier = Modifier
                    .width(32.dp)
                    .background(Color.White),
                placeholderText = "",
                textStyle = AppTypography.input().copy(color = AppColors.colorSecondary),
                placeholderStyle = AppTypography.hint().copy(color = AppColors.colorPrimaryVariant),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Done
                ),
                keyboardActions = KeyboardActions(onDone = {
                    keyboardController?.hide()
                }),
                trailingIcon = { }
            )
        }
    }
}
