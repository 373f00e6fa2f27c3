/*
 * Builds the login form's user-name and password inputs, each drawn as a label, a row holding an
 * icon and a single-line text field, and a thin divider underneath. Neither field stores its own
 * text: the caller passes in value and gets every edit through valueChange, so the field shows
 * only what the caller passes back. Both fields hide the soft keyboard when focus leaves them.
 * When they gain focus, they wait briefly and then ask the caller's BringIntoViewRequester to
 * scroll them into view. The name field requests focus when it first appears, and the password
 * field keeps its own show/hide flag.
 */
package ui.login

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import com.blankj.utilcode.util.KeyboardUtils
import com.fensaren.phone_login.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.ext.clickableNoIndication
import app.theme.AppColors
import app.theme.AppTypography

/**
 * Renders the user-name input, opting in to the experimental foundation API that
 * BringIntoViewRequester belongs to.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun LoginNameField(value: String, valueChange: (String) -> Unit, bringIntoViewRequester: BringIntoViewRequester) {
    val coroutineScope = rememberCoroutineScope()
    // Remembering the requester keeps one instance across recompositions, and that instance is
    // also the key of the LaunchedEffect below.
    val focusRequester = remember { FocusRequester() }
    val localView = LocalView.current

    // Because the key stays the same object, this runs once each time the field enters
    // composition, not on every recomposition, so focus is requested only as the form appears.
    LaunchedEffect(focusRequester) {
        focusRequester.requestFocus()
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .onFocusChanged {
                // Fires on focus changes seen at this column, and hides the keyboard through the
                // Android view from LocalView whenever the state is not focused.
                if (!it.isFocused) {
                    KeyboardUtils.hideSoftInput(localView)
                }
            }
            .onFocusEvent {
                if (it.isFocused) {
                    // scroll the field into view shortly after it gains focus
                    coroutineScope.launch {
                        // The wait runs in the composable's remembered scope, so if the field
                        // leaves composition during the 250 ms, the coroutine is cancelled and no
                        // scroll happens.
                        delay(250)
                        bringIntoViewRequester.bringIntoView()
                    }
                }
            }
            .focusRequester(focusRequester),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(id = R.string.login_user_name),
            style = AppTypography.label.copy(color = AppColors.colorSecondary))

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 0.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_login_name),
                contentDescription = null,
                modifier = Modifier.size(24.dp))

            // ImeAction.Next is set without any keyboardActions, so the keyboard's action button
            // falls back to Compose's default handling for Next.
            BasicTextField(
                value = value,
                onValueChange = valueChange,
                textStyle = AppTypography.body.copy(color = AppColors.colorPrimaryVariant),
                singleLine = true,
                cursorBrush = SolidColor(AppColors.colorPrimary),
                keyboardOptions = KeyboardOptions(
                    capitalization = KeyboardCapitalization.Sentences,
                    autoCorrect = true,
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Next
                ),
                modifier = Modifier.weight(1f)
            )

            // isNotBlank hides the clear icon for whitespace-only text: "  " shows no icon but "
            // a" does. Tapping the icon sends "" through valueChange, and the icon disappears once
            // the caller passes the empty value back.
            if (value.isNotBlank()) {
                Image(
                    painter = painterResource(id = R.drawable.ic_text_field_clear),
                    contentDescription = null,
                    modifier = Modifier
                        .size(24.dp)
                        .clickableNoIndication { valueChange("") }
                )
            }
        }

        // A 1 dp full-width line drawn under the row acts as the field's underline.
        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp),
            color = AppColors.colorOnSurface)
    }
}

/**
 * Renders the password input with the same focus, keyboard-hiding and scroll behaviour as the name
 * field, but it does not request focus on its own.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun LoginPasswordField(value: String, valueChange: (String) -> Unit, bringIntoViewRequester: BringIntoViewRequester) {
    val coroutineScope = rememberCoroutineScope()
    // The visibility flag lives only in this composition, so it starts false (masked) each time
    // the field enters composition.
    var isPasswordVisible by remember { mutableStateOf(false) }
    val localView = LocalView.current

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .onFocusChanged {
                if (!it.isFocused) {
                    KeyboardUtils.hideSoftInput(localView)
                }
            }
            .onFocusEvent {
                if (it.isFocused) {
                    // scroll the field into view shortly after it gains focus
                    coroutineScope.launch {
                        delay(250)
                        bringIntoViewRequester.bringIntoView()
                    }
                }
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(id = R.string.login_password),
            style = AppTypography.label.copy(color = AppColors.colorSecondary))

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 0.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_login_password),
                contentDescription = null,
                modifier = Modifier.size(24.dp))

            // The transformation is rebuilt on every recomposition from the flag. While hidden,
            // "abc" is drawn as three mask characters, but the value passed through valueChange
            // stays the real text.
            var visualTransformation: VisualTransformation = VisualTransformation.None
            if (!isPasswordVisible) {
                visualTransformation = PasswordVisualTransformation()
            }
            // Uses a password keyboard type and a Done action, and applies the transformation
            // chosen above only to how the text is displayed.
            BasicTextField(
                value = value,
                onValueChange = valueChange,
                textStyle = AppTypography.body.copy(color = AppColors.colorPrimaryVariant),
                singleLine = true,
                cursorBrush = SolidColor(AppColors.colorPrimary),
                keyboardOptions = KeyboardOptions(
                    capitalization = KeyboardCapitalization.Sentences,
                    autoCorrect = true,
                    keyboardType = KeyboardType.Password,
                    imeAction = ImeAction.Done
                ),
                keyboardActions = KeyboardActions(
                    onDone = {

                    }
                ),
                visualTransformation = visualTransformation,
                modifier = Modifier.weight(1f)
            )

            // The icon mirrors the flag, showing ic_password_hide while the text is masked.
            // Tapping it flips the flag, which triggers a recomposition that swaps both this icon
            // and the transformation.
            Image(
                painter = painterResource(id = if (!isPasswordVisible) R.drawable.ic_password_hide else R.drawable.ic_password_show),
                contentDescription = null,
                modifier = Modifier
                    .size(24.dp)
                    .clickableNoIndication { isPasswordVisible = !isPasswordVisible }
            )
        }

        // Draws the same 1 dp underline as the name field, so the two inputs look alike.
        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp),
            color = AppColors.colorOnSurface)
    }
}
