/*
 * Builds the Compose login screen: username and password fields, a login button, and an optional
 * register or apply entry, all driven by LoginViewModel state. Typing goes to the view model's
 * setters, and its state values feed back into the fields. Tapping login hides the keyboard and
 * calls login(). While loadState is Loading, a dimmed loading overlay is shown. A non-blank
 * secondaryTextState shows a failure dialog, and dismissing it clears that text.
 */
package com.fensaren.phone_login.password.ui.page

import android.app.Activity
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.blankj.utilcode.util.KeyboardUtils
import com.google.accompanist.insets.navigationBarsWithImePadding
import com.fensaren.talmero.model.LoadState
import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.talmero.ui.view.ButtonStyle
import com.fensaren.talmero.web_page.view_model.WebPageViewModel
import com.fensaren.phone_login.R
import com.fensaren.phone_login.password.view_model.LoginViewModel
import com.fensaren.talmero.ui.view.CommonButton
import com.fensaren.talmero.ui.view.CommonLoading
import com.fensaren.talmero.ui.view.CommonToast
import app.theme.AppColors
import app.theme.AppTypography
import fields.LoginNameField
import fields.LoginPasswordField

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun LoginPage() {
    // The cast throws if the composition is not hosted by an Activity; the context is needed both
    // to hide the soft keyboard and to open web pages.
    val context = LocalContext.current as Activity
    // viewModel() returns the instance held by the current store owner, so RegisterEntryView below
    // gets this same WebPageViewModel when composed under the same owner.
    val webPageViewModel: WebPageViewModel = viewModel()
    val loginViewModel: LoginViewModel = viewModel()

    // One requester is passed to both input fields and attached to the login button, so a
    // bring-into-view request made through it scrolls the button, not a field, into view.
    val focusRequester = remember() { BringIntoViewRequester() }

    // Both values must contain a non-whitespace character; for example, username "  " with any
    // password gives false and disables the button.
    val enableSubmitButton =
        !loginViewModel.usernameState.value.isBlank() && !loginViewModel.passwordState.value.isBlank()

    val loadState = loginViewModel.loadState.value

    // Vertical scrolling plus navigation-bar and IME padding keep the lower content reachable
    // while the keyboard is open.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .navigationBarsWithImePadding()
            .padding(start = 32.dp, end = 32.dp, top = 22.dp, bottom = 32.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_login_header),
            contentDescription = null,
            modifier = Modifier
                .height(102.dp)
        )
        Spacer(modifier = Modifier.height(36.dp))
        LoginNameField(
            username = loginViewModel.usernameState.value,
            setUsername = { loginViewModel.setUsername(it) },
            focusRequester = focusRequester,
        )
        Spacer(modifier = Modifier.height(24.dp))
        LoginPasswordField(
            password = loginViewModel.passwordState.value,
            setPassword = { loginViewModel.setPassword(it) },
            focusRequester = focusRequester,
        )
        Spacer(modifier = Modifier.height(40.dp))
        ActionButton.Show(
            modifier = Modifier
                .fillMaxWidth()
                .bringIntoViewRequester(focusRequester),
            text = stringResource(R.string.login_button_text),
            style = ButtonStyle.Primary,
            size = ButtonSize.Large,
            enabled = enableSubmitButton,
            onClick = {
                if (enableSubmitButton) {
                    // The keyboard is hidden before the request starts, so it does not cover the
                    // loading overlay or the result dialog.
                    KeyboardUtils.hideSoftInput(context)
                    loginViewModel.login()
                }
            },
        )
        // The register entry wins when both flags are true; the apply button shows only when
        // registration is off.
        if (loginViewModel.registerEntranceState.value) {
            Spacer(modifier = Modifier.height(32.dp))
            RegisterEntryView()
        } else if (loginViewModel.applyEntranceState.value) {
            Spacer(modifier = Modifier.height(16.dp))
            // Opens the apply page by relative path through the shared web page view model.
            ActionButton.Show(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.login_apply_entry),
                style = ButtonStyle.OutlineAccent,
                size = ButtonSize.Large,
                onClick = {
                    webPageViewModel.openPage(context, "pages/apply/Apply")
                },
            )
        }
    }

    // The overlay fills the available size with black at 60% opacity, dimming the form for the
    // whole Loading state.
    if (loadState == LoadState.Loading) {
        CommonLoading(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.6f)),
        )
    }

    // The dialog stays on screen as long as the text is non-blank; onDismiss clears the text,
    // which removes the dialog on the next recomposition.
    if (!loginViewModel.secondaryTextState.value.isBlank()) {
        PrintingDialog.Show(
            text = loginViewModel.secondaryTextState.value,
            resId = R.drawable.ic_toast_failed,
            onDismiss = {
                loginViewModel.secondaryTextState.value = ""
            },
        )
    }
}

@Composable
private fun RegisterEntryView() {
    val context = LocalContext.current as Activity
    val webPageViewModel: WebPageViewModel = viewModel()

    val modifier = Modifier
        .fillMaxWidth()

    // 配置跳转链接规则
    val annotatedString = buildAnnotatedString {
        // Plain lead-in text in the background colour, with a trailing space that separates it
        // from the link.
        withStyle(
            SpanStyle(
                color = AppColors.colorBackground,
                fontSize = AppTypography.small().fontSize,
                fontWeight = AppTypography.small().fontWeight
            )
        ) {
            append(stringResource(R.string.login_register_entry_part_1))
            append(" ")
        }

        // The annotation opened here covers only the text appended before pop(), so only the
        // part-2 link is clickable.
        pushStringAnnotation(
            tag = "tag_url",
            annotation = ""
        )
        withStyle(
            SpanStyle(
                color = AppColors.colorPrimary,
                fontSize = AppTypography.link().fontSize,
                fontWeight = AppTypography.link().fontWeight
            )
        ) {
            append(stringResource(R.string.login_register_entry_part_2))
        }

        pop()
    }

    // A click opens the register page only if its character offset lies inside some annotation
    // range; the tag and annotation value are never read. For example, with part 1 "Ab" the plain
    // span is "Ab " (offsets 0–2). A part 2 of "Go" then spans offsets 3–4, so offset 1 does
    // nothing and offset 4 opens the page.
    ClickableText(
        text = annotatedString,
        modifier = modifier,
        style = AppTypography.body().copy(textAlign = TextAlign.Center),
        onClick = { offset ->
            annotatedString.getStringAnnotations(start = 0, end = annotatedString.length)
                .firstOrNull { offset >= it.start && offset < it.end }?.let {
                    webPageViewModel.openPage(context, "pages/register/register")
                }
        },
    )
}
