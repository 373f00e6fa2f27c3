/*
 * Renders the password login screen: a header image, name and password fields, a login button and
 * either a register link or an apply button. All input and status live in LoginViewModel state, so
 * each keystroke goes through the view model and triggers recomposition. The login button is
 * enabled only when both fields hold non-blank text, and tapping it hides the soft keyboard and
 * then starts the login. A loading overlay and a failure toast follow the view model's load
 * state and phone state. Both the register link and the apply button open pages through
 * WebPageViewModel.
 */
package com.fensaren.phone_login.password.ui.page

import android.app.Activity
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import ui.login.LoginNameField
import ui.login.LoginPasswordField
import app.theme.AppTypography
import app.theme.AppColors

import com.blankj.utilcode.util.KeyboardUtils
import com.google.accompanist.insets.navigationBarsWithImePadding
import com.fensaren.talmero.model.LoadState
import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.talmero.ui.view.ButtonStyle
import com.fensaren.talmero.ui.view.CommonButton
import com.fensaren.talmero.ui.view.CommonLoading
import com.fensaren.talmero.ui.view.CommonToast
import com.fensaren.talmero.web_page.view_model.WebPageViewModel
import com.fensaren.phone_login.R
import com.fensaren.phone_login.password.view_model.LoginViewModel
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.runtime.remember

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun LoginPage() {
    // The composition's context must itself be an Activity, or this cast throws.
    val activity = (LocalContext.current as Activity)
    // viewModel() is scoped to the nearest ViewModelStoreOwner, so RegisterEntryView's own call
    // gets this same WebPageViewModel instance when both share that owner.
    val webPageViewModel = viewModel<WebPageViewModel>()
    val loginViewModel = viewModel<LoginViewModel>()
    // Shared by the name and password fields
    val passwordFocusRequester = remember { BringIntoViewRequester() }
    // isNotBlank treats whitespace-only input as empty, so a name "a" with a password of "  "
    // leaves the button disabled.
    val buttonEnable = loginViewModel.username.value.isNotBlank() && loginViewModel.password.value.isNotBlank()
    val loadStatus = loginViewModel.loadState.value

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .navigationBarsWithImePadding()
            .padding(start = 32.dp, top = 22.dp, end = 32.dp, bottom = 32.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_login_header),
            contentDescription = null,
            modifier = Modifier.height(102.dp)
        )
        Spacer(modifier = Modifier.height(36.dp))

        LoginNameField(
            value = loginViewModel.username.value,
            valueChange = { updateName(loginViewModel, it) },
            passwordFocusRequester
        )

        Spacer(modifier = Modifier.height(24.dp))

        LoginPasswordField(
            value = loginViewModel.password.value,
            valueChange = { updatePassword(loginViewModel, it) },
            passwordFocusRequester
        )

        Spacer(modifier = Modifier.height(40.dp))

        CommonButton(
            text = stringResource(id = R.string.login_button_text),
            modifier = Modifier.fillMaxWidth().bringIntoViewRequester(passwordFocusRequester),
            style = ButtonStyle.Primary,
            size = ButtonSize.Large,
            enabled = buttonEnable,
            onClick = { onLoginClick(buttonEnable, activity, loginViewModel) })

        // Register entry
        if (loginViewModel.registerEntrance.value) {
            // When both entrance flags are true, only the register link shows, because the apply
            // button sits in the else branch.
            Spacer(modifier = Modifier.height(32.dp))
            RegisterEntryView()
        } else if (loginViewModel.applyEntrance.value) {
            Spacer(modifier = Modifier.height(16.dp))
            CommonButton(
                text = stringResource(id = R.string.login_apply_entry),
                modifier = Modifier.fillMaxWidth(),
                style = ButtonStyle.OutlineAccent,
                size = ButtonSize.Large,
                onClick = { openApplyPage(webPageViewModel, activity) })
        }
    }

    // The dimmed overlay is composed only while the load state is Loading and disappears as soon
    // as the state changes.
    if (loadStatus == LoadState.Loading) {
        CommonLoading(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.6f))
        )
    }

    // Failed toast
    if (loginViewModel.phone.value.isNotBlank()) {
        // Dismissing the toast clears phone, so the toast is not composed again until a new
        // non-blank message is set.
        CommonToast(
            text = loginViewModel.phone.value,
            icon = R.drawable.ic_toast_failed,
            onDismissRequest = { clearErrorMessage(loginViewModel) },
        )
    }
}

/**
 * Forwards each edit to the view model; the field shows the new text only after username
 * changes and the page recomposes.
 */
private fun updateName(loginViewModel: LoginViewModel, username: String) {
    loginViewModel.setUsername(username)
}

private fun updatePassword(loginViewModel: LoginViewModel, password: String) {
    loginViewModel.setPassword(password)
}

/**
 * buttonEnable is the value captured when the page last composed, so this check repeats the
 * button's own enabled rule.
 */
private fun onLoginClick(
    buttonEnable: Boolean,
    activity: Activity,
    loginViewModel: LoginViewModel
) {
    if (buttonEnable) {
        // Runs with the activity before login() is called, and only when both fields are
        // non-blank.
        KeyboardUtils.hideSoftInput(activity)
        loginViewModel.login()
    }
}

private fun openApplyPage(barPageViewModel: WebPageViewModel, context: Activity) {
    // The path is a page route handed to WebPageViewModel, not a full URL.
    barPageViewModel.openPage(context, "pages/apply/Apply")
}

private fun clearErrorMessage(loginViewModel: LoginViewModel) {
    // Setting an empty string hides the toast on the next recomposition, because the page shows it
    // only for non-blank text.
    loginViewModel.phone.value = ""
}

@Composable
private fun RegisterEntryView() {
    val activity = (LocalContext.current as Activity)
    val webPageViewModel = viewModel<WebPageViewModel>()

    val provideLinkUrl = ""
    // Builds a two-part sentence: a plain first part followed by a space, then a styled second
    // part that is the only clickable region.
    val registerText = buildAnnotatedString {
        withStyle(
            style = SpanStyle(
                color = AppColors.colorBackground,
                fontSize = AppTypography.body.fontSize,
                fontWeight = AppTypography.body.fontWeight
            )
        ) {
            append(stringResource(id = R.string.login_register_entry_part_1))
            append(" ")
        }

        // The annotation starts at the current text length, which is right after part 1 and its
        // space, and the pop() below ends it after part 2. So it spans exactly part 2.
        pushStringAnnotation(tag = "tag_url", annotation = provideLinkUrl)
        withStyle(
            style = SpanStyle(
                color = AppColors.dividerAlt,
                fontSize = AppTypography.label.fontSize,
                fontWeight = AppTypography.label.fontWeight
            )
        ) {
            append(stringResource(id = R.string.login_register_entry_part_2))
        }

        pop()
    }

    // ClickableText reports the character offset of a tap, and onRegisterLinkClick tests that
    // offset against the annotated range.
    ClickableText(text = registerText,
        modifier = Modifier.fillMaxWidth(),
        style = AppTypography.body.copy(textAlign = TextAlign.Center),
        onClick = {
            onRegisterLinkClick(registerText, webPageViewModel, activity, it)
        })
}

private fun onRegisterLinkClick(
    provideText: AnnotatedString,
    webPageViewModel: WebPageViewModel,
    activity: Activity,
    offset: Int
) {
    // Only the one range pushed above exists. If part 1 plus its space is 11 characters, the range
    // starts at 11: a tap at offset 5 returns false and does nothing, while offset 12 opens the
    // register page. any stops at the first range that matches.
    provideText.getStringAnnotations(start = 0, end = provideText.length)
        .any { (tag, start, end) ->
            if (offset in start until end) {
                // 处理点击链接的逻辑
                webPageViewModel.openPage(activity, "pages/register/register")
                true
            } else {
                false
            }
        }
}
