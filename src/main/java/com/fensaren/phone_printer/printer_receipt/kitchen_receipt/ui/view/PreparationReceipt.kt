/*
 * Builds the kitchen preparation-receipt settings: a copy counter limited to 0..5, and extra print
 * options that appear only while a preparation or remove-dish count is above zero. All three
 * composables get ElreNorViewModel through viewModel(), which returns the same instance for
 * the same ViewModelStoreOwner, so they share its state. PreparationReceipt keeps local counter
 * states seeded from the view model and pushes every change back to it. PreparationReceiptExtra
 * and RemarkField read and write the view model's printAllProductsState, hasRemarkState and
 * remarkState directly. RemarkField limits the note to 20 characters and has a help dialog.
 */
package com.fensaren.phone_printer.printer_receipt.kitchen_receipt.ui.view

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.viewmodel.compose.viewModel

import app.ext.clickableNoIndication
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography

import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.talmero.ui.view.ButtonStyle
import com.fensaren.talmero.ui.view.CommonButton
import com.fensaren.talmero.ui.view.CommonSwitcher
import com.fensaren.phone_printer.R
import com.fensaren.phone_printer.printer_receipt.kitchen_receipt.view_model.ElreNorViewModel

/**
 * Top-level section that owns both receipt counters and decides from them whether the extra
 * options are composed.
 */
@Composable
fun PreparationReceipt(){
    val viewModel: ElreNorViewModel = viewModel()
    // remember reads the view model's quantity only on first composition, so later changes made to
    // the view model elsewhere do not reach this counter.
    val preparationCount = remember { mutableStateOf(viewModel.preparationReceipt.quantity) }
    // Kept here rather than inside RemoveDishReceiptConfigView so the visibility check below can
    // see the remove-dish count as well.
    val removeDishCount  = remember { mutableStateOf(viewModel.removeDishReceipt.quantity) }
    Column (
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(60.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Text(
                modifier = Modifier.weight(1f),
                text = stringResource(id = R.string.printer_preparation_receipt),
                style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant)
            )

            // Decrement button, which shows the disabled icon once the count reaches zero.
            Image(
                modifier = Modifier
                    .size(30.dp)
                    .clickableNoIndication {
                        // The guard keeps the count at zero or above; tapping at 1 gives 0, and
                        // then both counts go to the view model through setReceiptQuantities.
                        if (preparationCount.value > 0) {
                            preparationCount.value--
                            viewModel.setReceiptQuantities(preparationCount.value, removeDishCount.value)
                        }
                    },
                painter = painterResource(id = if(preparationCount.value == 0) R.drawable.ic_printer_sub_unable else R.drawable.ic_printer_sub_enable),
                contentDescription = null

            )
            // Reading .value here subscribes this text to the state, so each tap recomposes the
            // number shown.
            Text(
                text = preparationCount.value.toString(),
                style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant)
            )
            // Increment button, which shows the disabled icon from 5 upward.
            Image(
                modifier = Modifier
                    .size(30.dp)
                    .clickableNoIndication {
                        // Caps the count at 5. Going from 4 to 5 pushes 5 through
                        // setPreparationQuantity, and further taps do nothing. Unlike the
                        // decrement path, only the preparation quantity is sent.
                        if (preparationCount.value < 5) {
                            preparationCount.value++
                            viewModel.setPreparationQuantity(preparationCount.value)
                        }
                    },
                painter = painterResource(id = if(preparationCount.value>=5) R.drawable.ic_menu_add_unable else R.drawable.ic_menu_add),
                contentDescription = null
            )
        }
        // Passes the MutableState objects themselves, not their values, so the child works with
        // the same state this function checks below.
        RemoveDishReceiptConfigView(preparationCount, removeDishCount)
        // Either positive count is enough; for example, preparation 0 with remove-dish 2 still
        // shows the extra options.
        if (preparationCount.value > 0 || removeDishCount.value > 0)
            PreparationReceiptExtra()
        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp),
            color = AppColors.colorGray
        )
    }
}

/**
 * Print-scope row, notes toggle and, when the toggle is on, the note field. It emits two rows into
 * the caller's Column.
 */
@Composable
fun PreparationReceiptExtra() {
    // printReceipt is given an Activity, so this cast requires the composition's context to be an
    // Activity.
    val context = LocalContext.current as Activity
    val viewModel: ElreNorViewModel = viewModel()
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(60.dp)
            .clickableNoIndication {
                 // A tap anywhere on the row, including the label and arrow, calls printReceipt
                 // with the current activity.
                 viewModel.printReceipt(context)
            },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text(
            modifier = Modifier.weight(1f),
            text = stringResource(id = R.string.printer_which_to_print),
            style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant)
        )
        // The label follows printAllProductsState, so it updates whenever the view model changes
        // that state.
        Text(
            text = if(viewModel.printAllProductsState.value) stringResource(id = R.string.printer_all_product) else stringResource(id = R.string.printer_print_some_product),
            style = AppTypography.caption.copy(color = AppColors.colorPrimaryVariant)
        )
        Image(
            modifier = Modifier.size(16.dp),
            painter = painterResource(id = R.drawable.ic_more_grey),
            contentDescription = null
        )
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(60.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text(
            modifier = Modifier.weight(1f),
            text = stringResource(id = R.string.printer_show_notes),
            style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant)
        )
        // The toggle flips the stored value rather than using the lambda argument; the view
        // model's state stays the single source for the switch position.
        CommonSwitcher(
            width = 54.dp,
            height = 30.dp,
            checked = viewModel.hasRemarkState.value,
            onCheckedChange = {
                viewModel.hasRemarkState.value = !viewModel.hasRemarkState.value
            }
        )
    }
    // The note text lives in the view model, so it survives while the field is hidden and comes
    // back when the toggle is switched on again.
    if(viewModel.hasRemarkState.value)  RemarkField()

}

/**
 * Single-line note input with a placeholder, a hint shown while it is empty, and a help dialog
 * opened from the icon.
 */
@Composable
fun RemarkField() {

    // Dialog visibility is local to this composition and goes back to false whenever RemarkField
    // leaves composition.
    val helpDialogStatus = remember { mutableStateOf(false) }
    val viewModel: ElreNorViewModel = viewModel()
    Column (
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp),
            color = AppColors.colorGray
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 18.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            Text(
                text = stringResource(id = R.string.printer_notes),
                style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant)
            )
            Image(
                modifier = Modifier
                    .size(24.dp)
                    .clickableNoIndication {
                        helpDialogStatus.value = true
                    },
                painter = painterResource(id = R.drawable.ic_receipt_help),
                contentDescription = null,
            )
        }
        // onValueChange drops any edit longer than 20 characters instead of cutting it. Pasting 25
        // characters leaves the previous text unchanged.
        BasicTextField(
            value = viewModel.remarkState.value,
            onValueChange = {
                if (it.length <= 20)
                    viewModel.remarkState.value = it },
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 10.dp),
            textStyle = AppTypography.caption.copy(color = AppColors.colorPrimaryVariant),
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.Sentences,
                autoCorrect = true,
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Done
            ),
            keyboardActions = KeyboardActions.Default,
            singleLine = true,
            cursorBrush = SolidColor(AppColors.colorOnPrimary),
            decorationBox = {
                Box(
                    contentAlignment = Alignment.TopStart
                ) {
                    // The placeholder is drawn in the same Box beneath the inner field. A remark
                    // of only spaces still counts as blank and keeps the placeholder.
                    if (viewModel.remarkState.value.isBlank()) {
                        Text(
                            text = stringResource(id = R.string.printer_show_on_receipt_limit),
                            style = AppTypography.caption.copy(color = AppColors.colorError),
                        )
                    }
                    // it is the inner text field supplied by BasicTextField. It must be invoked
                    // here or nothing can be typed or seen.
                    it()
                }
            },
        )
        // Uses the same blank test as the placeholder, so both disappear together once real text
        // is entered.
        if (viewModel.remarkState.value.isBlank()) {
            Text(
                modifier = Modifier.padding(top = 12.dp),
                text = stringResource(id = R.string.printer_input_note),
                style = AppTypography.label.copy(color = AppColors.colorOnSecondary)
            )
        }
    }

    if(helpDialogStatus.value) {
        // The empty onDismissRequest means a back press or an outside tap does not close the
        // dialog; only the button below does.
        Dialog(onDismissRequest = { }) {
            Column(
                modifier = Modifier
                    .width(320.dp)
                    .clip(AppShapes.largeShape)
                    .background(Color.White)
                    .padding(horizontal = 24.dp, vertical = 16.dp),
                verticalArrangement = Arrangement.spacedBy(24.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Fixed 288 by 238 dp illustration, which fits the 320 dp card less 24 dp padding
                // on each side.
                Image(
                    modifier = Modifier
                        .width(288.dp)
                        .height(238.dp),
                    painter = painterResource(id = R.drawable.ic_receipt_note_help),
                    contentDescription = null
                )
                Text(
                    text = stringResource(id = R.string.printer_note_show_area),
                    style = AppTypography.caption.copy(color = AppColors.colorPrimaryVariant)
                )
                CommonButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(id = R.string.common_got_it),
                    style = ButtonStyle.Primary,
                    size = ButtonSize.Large
                ) {
                    // Setting false removes the Dialog from composition, which closes it.
                    helpDialogStatus.value = false
                }
            }
        }
    }
}
