/*
 * Builds a change-password screen in Compose: three masked inputs (old, new, confirm) above a save
 * button, all driven by ModifyPasswordViewModel. Each input displays a text and error value read
 * from the model and passes every edit back through the model's matching onXChanged handler. The
 * save button's enabled flag comes from canSubmit, and pressing it calls submit. Each row is built
 * from TitlePasswordInputView, which stacks a starred title, a field with its own show/hide
 * toggle, an optional error line and a divider.
 */
package app.account.page

import android.annotation.SuppressLint
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material.Divider
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.fensaren.talmero.ui.view.CommonButton
import app.theme.AppColors
import app.theme.AppTypography
import app.ext.clickableNoIndication
import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.phone_manage.R
import com.fensaren.phone_manage.account.view_model.ModifyPasswordViewModel

@Composable
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
fun ModifyPasswordPage() {
    // viewModel returns the instance held by the nearest ViewModelStoreOwner, so the same model
    // outlives recomposition; each .value read below subscribes this composable to that state.
    val model = viewModel<ModifyPasswordViewModel>()
    // The content lambda discards the Scaffold's PaddingValues, which is why the unused-padding
    // lint warning is suppressed on this function.
    Scaffold(topBar = {
        ComposableSingletonsModifyPasswordPageKt.topBar()
    }, bottomBar = {
        CommonButton(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 24.dp),
            text = stringResource(id = R.string.common_save),
            onClick = {
                model.submit()
            },
            size = ButtonSize.Large,
            enabled = model.canSubmit.value
        )
    }, backgroundColor = Color.White, content = { _ ->
        Column(Modifier.fillMaxSize()) {
            // The field is controlled: it renders model.oldPassword.value, so typed characters
            // appear only once the model's state holds them.
            TitlePasswordInputView(
                title = stringResource(id = R.string.manage_old_password),
                value = model.oldPassword.value,
                error = model.oldPasswordError.value,
                onValueChange = {
                    model.onOldPasswordChanged(it)
                })
            // Same wiring as the old-password row, bound to the new-password state, error and
            // handler.
            TitlePasswordInputView(
                title = stringResource(id = R.string.manage_new_password),
                value = model.newPassword.value,
                error = model.newPasswordError.value,
                onValueChange = {
                    model.onNewPasswordChanged(it)
                })
            // The confirm row reads confirmError rather than a confirmPasswordError field.
            TitlePasswordInputView(
                title = stringResource(id = R.string.manage_confirm_password),
                value = model.confirmPassword.value,
                error = model.confirmError.value,
                onValueChange = {
                    model.onConfirmPasswordChanged(it)
                })
        }
    })
}

@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun PasswordTextField(
    modifier: Modifier = Modifier,
    values: PaddingValues? = null,
    value: String,
    onValueChange: (String) -> Unit,
) {
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    // Remembered per field instance, so each of the three rows toggles visibility on its own; it
    // starts masked and resets when the field leaves composition.
    val visible: MutableState<Boolean> = remember { mutableStateOf(false) }

    // Modifier order matters: padding(values) comes after height(24.dp), so any extra vertical
    // padding is taken out of the 24dp, e.g. 4dp top and bottom leave 16dp for the text.
    Row(
        modifier = modifier
            .padding(top = 8.dp)
            .fillMaxWidth()
            .height(24.dp)
            .let {
                // A null values leaves the modifier chain unchanged.
                if (values != null) {
                    it.padding(values)
                } else {
                    it
                }
            }
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // weight(1f) gives the text all width left after the 24dp icon and its 6dp start padding.
        BasicTextField(value = value,
            onValueChange = onValueChange,
            modifier = Modifier
                .weight(weight = 1f)
                .fillMaxHeight(),
            textStyle = AppTypography.inputText.copy(color = AppColors.colorPrimaryVariant),
            keyboardActions = KeyboardActions(onDone = {
                keyboardController?.hide()
                focusManager.clearFocus()
            }),
            singleLine = true,
            visualTransformation = if (visible.value) VisualTransformation.None else PasswordVisualTransformation(),
            cursorBrush = SolidColor(AppColors.colorPrimary),
            decorationBox = { innerTextField ->
                Box(
                    modifier = Modifier.fillMaxHeight(),
                    contentAlignment = Alignment.CenterStart
                ) {
                    // The hint is drawn only for an empty value, in the error colour, stacked with
                    // the inner text field at CenterStart so both share the same start position.
                    if (value.isEmpty()) {
                        Text(
                            text = stringResource(R.string.manage_enter_least_limit),
                            style = AppTypography.inputText.copy(color = AppColors.colorError)
                        )
                    }
                    innerTextField()
                }
            })
        // Tapping the icon flips the remembered flag, which swaps both the transformation and the
        // icon; it has no content description and no click indication.
        Image(
            painter = painterResource(
                id = if (visible.value) {
                    R.drawable.ic_password_show
                } else {
                    R.drawable.ic_password_hide
                }
            ),
            modifier = Modifier
                .padding(start = 6.dp)
                .size(24.dp)
                .clickableNoIndication { visible.value = !visible.value },
            contentDescription = null
        )
    }
}

/**
 * Lays out one password input row; error is a plain String, not nullable.
 */
@Composable
private fun TitlePasswordInputView(
    title: String,
    value: String,
    error: String,
    onValueChange: (String) -> Unit,
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        TitleView(title = title)
        PasswordTextField(value = value, onValueChange = onValueChange)
        // Empty or whitespace-only errors hide the line, so a blank string from the model means no
        // error.
        if (!error.isBlank()) {
            Text(
                text = error,
                modifier = Modifier.padding(
                    start = 16.dp, top = 6.dp, end = 16.dp, bottom = 4.dp
                ),
                style = AppTypography.caption.copy(
                    color = AppColors.colorWarning
                )
            )
        }
        // The 16dp start indent lines the divider up with the field's 16dp horizontal padding.
        Divider(
            modifier = Modifier.padding(top = 16.dp),
            color = AppColors.colorGray,
            thickness = 1.dp,
            startIndent = 16.dp
        )
    }
}

/**
 * Row title with a leading asterisk in the warning colour marking the input as required; it is
 * inset 8dp, less than the field's 16dp.
 */
@Composable
private fun TitleView(title: String) {
    Row(
        modifier = Modifier.padding(
            start = 8.dp, top = 20.dp, end = 8.dp
        ),
        horizontalArrangement = Arrangement.spacedBy(2.dp),
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = "*",
            style = AppTypography.body.copy(
                color = AppColors.colorWarning
            )
        )
        Text(
            text = title,
            style = AppTypography.body.copy(
                color = AppColors.colorPrimaryVariant
            )
        )
    }
}
