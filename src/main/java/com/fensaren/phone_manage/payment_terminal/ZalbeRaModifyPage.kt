/*
 * Renders a form for naming a third-party payment terminal, then saving it or deleting one passed
 * in as cname. ZalbeRaModifyPage stacks an app bar, rows of ZalbeRaFormItemView
 * and a save button, reading and writing ZalbeRaViewModel's observable fields so that
 * edits recompose the form. Saving checks the name and terminal id, calls registerTerminal and
 * returns the values to ZalbeRaModifyActivity. Deleting goes through a confirm dialog and
 * checkTerminal. The isLoading field shows that dialog, and isInitializing shows a full-screen
 * loading overlay.
 */
package com.fensaren.phone_manage.payment_terminal

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import app.ext.clickableNoIndication
import app.theme.AppColors
import app.theme.AppTypography

import com.blankj.utilcode.util.ToastUtils
import com.fensaren.data.checkout.model.ThirdPartyTerminalItemModel
import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.talmero.ui.view.CommonAppBar
import com.fensaren.talmero.ui.view.CommonButton
import com.fensaren.talmero.ui.view.CommonDividerBottomView
import com.fensaren.talmero.ui.view.CommonLoading
import com.fensaren.talmero.ui.view.CommonDialog
import com.fensaren.phone_manage.R
import com.fensaren.phone_manage.payment_terminal.view_model.ZalbeRaViewModel

// 三方终端表单视图
@Composable
fun ZalbeRaFormView(viewModel: ZalbeRaViewModel, cname: ThirdPartyTerminalItemModel?) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Only the name row is required and editable. Its tip text comes from terminalSn, which
        // the save action fills with the required-name message and clears on a valid save. Each
        // keystroke writes straight back to terminalName.
        ZalbeRaFormItemView(
            stringResource(R.string.payment_terminal_name),
            viewModel.terminalName.value,
            true,
            true,
            viewModel.terminalSn.value,
            { viewModel.terminalName.value = it }
        )
        // The remaining rows are read-only labels showing the view model's current values, so an
        // empty value leaves only the label visible.
        ZalbeRaFormItemView(stringResource(R.string.payment_terminal_device_model), viewModel.terminalModel.value)
        ZalbeRaFormItemView(stringResource(R.string.payment_terminal_device_sn), viewModel.terminalId.value)
        ZalbeRaFormItemView(stringResource(R.string.payment_terminal_ip_address), viewModel.terminalIp.value)
        ZalbeRaFormItemView(stringResource(R.string.payment_terminal_port_number), viewModel.terminalPort.value)
    }
}

/**
 * Lays out the page as a column of app bar, weighted form area and bottom save button. The delete
 * dialog and the loading overlay are stacked over it in the enclosing Box, and a null cname hides
 * the delete icon entirely.
 */
@Composable
fun ZalbeRaModifyPage(
    activity: ZalbeRaModifyActivity,
    viewModel: ZalbeRaViewModel,
    cname: ThirdPartyTerminalItemModel?) {

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            CommonAppBar(
                title = stringResource(R.string.payment_terminal_add),
                content = {
                    if (cname != null) {
                        Box(
                            modifier = Modifier
                                .clickableNoIndication {
                                    // Setting isLoading to true is what opens the delete
                                    // confirmation dialog below, because the dialog's visible reads
                                    // this field.
                                    viewModel.isLoading.value = true
                                },
                            contentAlignment = Alignment.TopStart
                        ) {
                            Image(
                                painter = painterResource(R.drawable.ic_common_delete),
                                contentDescription = null,
                                modifier = Modifier
                                    .width(24.dp)
                                    .height(24.dp)
                            )
                        }
                    }
                }
            )
            // The weight gives the form all the height left between the app bar and the save
            // button, keeping the button at the bottom of the screen.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                ZalbeRaFormView(viewModel, cname)
            }
            BottomButton(
                action = {
                    if (viewModel.terminalName.value.trim().isBlank()) {
                        // A name that is empty or only whitespace stops the save. The
                        // required-name message then appears as the tip under the name row,
                        // through terminalSn.
                        viewModel.terminalSn.value = activity.getString(R.string.payment_terminal_name_required)
                        return@BottomButton
                    }
                    if (viewModel.terminalId.value.isBlank()) {
                        // With a valid name but an empty terminal id nothing is registered. Only a
                        // toast is shown and the page stays open.
                        ToastUtils.showShort(activity.getString(R.string.payment_terminal_not_config))
                        return@BottomButton
                    }
                    viewModel.terminalSn.value = ""
                    viewModel.registerTerminal(
                        viewModel.terminalIp.value,
                        viewModel.terminalPort.value,
                        viewModel.terminalId.value,
                        viewModel.terminalName.value,
                        viewModel.terminalModel.value,
                        viewModel.terminalAppName.value,
                        viewModel.terminalAppVersion.value
                    ) {
                        // Runs only when registerTerminal invokes its callback. The false last
                        // argument marks a saved terminal, unlike the true passed on deletion. The
                        // current view model values, including the edited name, are sent back.
                        activity.finishWithResult(
                            viewModel.terminalIp.value,
                            viewModel.terminalPort.value,
                            viewModel.terminalId.value,
                            viewModel.terminalName.value,
                            viewModel.terminalModel.value,
                            false
                        )
                        activity.finish()
                    }
                }
            )
        }

        // 删除提示
        CommonDialog(
            visible = viewModel.isLoading.value,
            title = stringResource(R.string.payment_terminal_delete_terminal_tips),
            message = stringResource(R.string.payment_terminal_delete_warning),
            style = AppTypography.caption.copy(color = AppColors.colorOnSecondary),
            confirmClick = {
                cname?.let {
                    // The dialog is hidden before isInitializing is raised, so the loading overlay
                    // takes the dialog's place on screen.
                    viewModel.isLoading.value = false
                    viewModel.isInitializing.value = true
                    // checkTerminal receives the terminal being edited plus a success and a
                    // failure callback. Both clear the overlay, but only success closes the page.
                    viewModel.checkTerminal(
                        cname,
                        {
                            viewModel.isInitializing.value = false
                            // On deletion the result carries cname's own values rather than the
                            // form's edited ones, with the flag set to true.
                            activity.finishWithResult(cname.ip, cname.port, cname.terminal_id, cname.terminal_name.toString(), cname.terminal_model.toString(), true)
                            activity.finish()
                        },
                        {
                            // On failure the page stays open with the form unchanged, so the user
                            // can try the delete again or save instead.
                            viewModel.isInitializing.value = false
                        }
                    )
                }
            },
            onDismissRequest = {
                viewModel.isLoading.value = false
            },
            cancelClick = {
                viewModel.isLoading.value = false
            }
        )
        // Drawn last in the Box, so the overlay covers the whole page, including the app bar and
        // save button, while checkTerminal runs.
        if (viewModel.isInitializing.value) {
            CommonLoading(
                modifier = Modifier
                    .fillMaxSize()
                    .background(AppColors.colorShadow)
            )
        }
    }
}

// 通用详情 Item
@Composable
fun ZalbeRaFormItemView(label: String,
                                value: String,
                                require: Boolean = false,
                                edit: Boolean = false,
                                tips: String = "",
                                valueChange: ((String) -> Unit)? = null
) {
    // The keyboard controller and focus manager are captured here in composable scope because the
    // IME Done action runs outside composition and cannot read composition locals.
    val softKeyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 20.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 必填标记与标题
            Box(contentAlignment = Alignment.TopStart) {
                // The asterisk and the label column share one Box. The asterisk sits at 4dp, while
                // the label's 16dp start padding keeps the two from overlapping.
                if (require) {
                    Text(text = "*", modifier = Modifier.padding(start = 4.dp),
                        style = AppTypography.label.copy(color = AppColors.colorOnSecondary)
                    )
                }
                // 标题，提示
                Column(
                    modifier = Modifier.padding(start = 16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // 标题
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // 标题
                        Text(
                            text = label,
                            style = AppTypography.label.copy(color = AppColors.colorPrimaryVariant)
                        )
                    }
                    // 提示
                    if (tips.isNotEmpty()) {
                        // The spacer and tip appear only when tips is non-empty, so the default
                        // empty string leaves the row at its normal height.
                        Spacer(modifier = Modifier.height(8.dp))
                        Text(
                            text = tips,
                            style = AppTypography.caption.copy(color = AppColors.colorOnSecondary)
                        )
                    }
                }
            }
            // 内容
            if (edit) {
                // The field is controlled: it shows value and only forwards changes to
                // valueChange. With a null valueChange, typed input is dropped and the text never
                // changes.
                BasicTextField(
                    value = value,
                    onValueChange = { valueChange?.invoke(it) },
                    textStyle = AppTypography.body.copy(textAlign = TextAlign.End, color = AppColors.colorPrimaryVariant),
                    singleLine = true,
                    modifier = Modifier.weight(1f)
                        .padding(end = 6.dp),
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                    cursorBrush = SolidColor(AppColors.dividerAlt),
                    keyboardActions = KeyboardActions(onDone = {
                        softKeyboardController?.hide()
                        focusManager.clearFocus()
                    }),
                    decorationBox = { innerTextField ->
                        // 内容为空时显示输入提示
                        Box(contentAlignment = Alignment.CenterEnd) {
                            // The placeholder and innerTextField share one end-aligned Box, so the
                            // hint sits where typed text will appear. It disappears once value
                            // holds a non-blank character.
                            if (value.isBlank()) {
                                Text(
                                    text = stringResource(R.string.bar_tab_input),
                                    style = AppTypography.body.copy(color = AppColors.colorError)
                                )
                            }
                            innerTextField()
                        }
                    }
                )
            } else {
                // The weighted spacer pushes the read-only value to the right edge, matching the
                // end-aligned text of the editable row.
                Spacer(modifier = Modifier.weight(1f))
                Text(
                    text = value,
                    modifier = Modifier
                        .padding(end = 6.dp),
                    style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant)
                )
            }
        }
        // 分隔线
        Box(modifier = Modifier
            .height(1.dp)
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .background(AppColors.colorGray)
        )
    }
}

/**
 * Wraps a large full-width save button in the shared bottom bar. The caller supplies validation
 * and saving as action, which runs on every click.
 */
@Composable
fun BottomButton(action: () -> Unit) {
    CommonDividerBottomView {
        CommonButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.common_save),
            size = ButtonSize.Large,
            onClick = {
                action()
            }
        )
    }
}
