/*
 * Builds the screen for sending a report by email. ReportSendEmailPage obtains a
 * ReportSendEmailViewModel and reads its values to lay out a scaffold: an optional tips bar, the
 * report time range, a warning row, and an email input with a send button pinned at the bottom.
 * The email input is TitleEmailInputView, made of TitleView and EmailTextField. It is fully
 * hoisted: each edit goes up through onChange to setEmail, and the field then shows whatever
 * emailState holds. TipsBarView also calls viewModel(), so under the same store owner it gets the
 * page's instance.
 */
package report.email.compose

import android.annotation.SuppressLint
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Divider
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.fensaren.talmero.ui.view.CommonButton
import app.report.route.ReportNavigator
import app.theme.AppColors
import app.theme.AppTypography
import app.ext.clickableNoIndication
import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.phone_report.R
import com.fensaren.phone_report.email.view_model.ReportSendEmailViewModel

/**
 * A single-line email field with a placeholder and a clear icon. It keeps no text state of its
 * own: keyword is the only source, so the text only changes when the caller passes the onChange
 * value back in as keyword.
 */
@Composable
private fun EmailTextField(
    modifier: Modifier = Modifier,
    keyword: String,
    onChange: (String) -> Unit,
) {
    // These are captured during composition so the keyboard's Done action can both hide the
    // software keyboard and drop focus; the keyboard controller may be null, hence the safe call
    // below.
    val softwareKeyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    Row(
        modifier = modifier
            .padding(top = 10.dp)
            .fillMaxWidth()
            .height(24.dp)
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // weight(1f) gives the field all width left in the row, so the 24dp clear icon, when
        // present, fits at the end without pushing the text out.
        BasicTextField(
            value = keyword,
            onValueChange = onChange,
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight(),
            singleLine = true,
            textStyle = AppTypography.body.copy(color = AppColors.colorPrimaryVariant),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
            keyboardActions = KeyboardActions(onDone = {
                softwareKeyboardController?.hide()
                focusManager.clearFocus()
            }),
            cursorBrush = SolidColor(AppColors.colorPrimary),
            decorationBox = { innerTextField ->
                Box(
                    modifier = Modifier.fillMaxHeight(),
                    contentAlignment = Alignment.CenterStart
                ) {
                    // The placeholder is drawn only for an exactly empty value, in the error
                    // colour, and sits in the same Box as innerTextField, so both start at the
                    // same position.
                    if (keyword.isEmpty()) {
                        Text(
                            text = stringResource(id = R.string.report_enter_email),
                            style = AppTypography
                                .body
                                .copy(color = AppColors.colorError)
                        )
                    }
                    // BasicTextField needs innerTextField to be called inside decorationBox, or no
                    // editable text is shown.
                    innerTextField()
                }
            }
        )
        // This uses isNotBlank while the placeholder uses isEmpty, so a whitespace-only value such
        // as "  " shows neither the placeholder nor the clear icon.
        if (keyword.isNotBlank()) {
            Image(
                painter = painterResource(id = R.drawable.ic_common_input_clear),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 6.dp)
                    .size(24.dp)
                    .clickableNoIndication {
                        // Clearing goes through onChange like any edit, so the owner of the state
                        // decides the new value.
                        onChange("")
                    }
            )
        }
    }
}

/**
 * The suppression is needed because the content lambda below never uses the padding value that
 * Scaffold passes in.
 */
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
fun ReportSendEmailPage() {
    // viewModel() is scoped to the nearest ViewModelStoreOwner, so the same instance is kept
    // across recompositions.
    val viewModel = viewModel<ReportSendEmailViewModel>()

    Scaffold(
        topBar = ReportEmailComposables.sendEmailLambda,
        bottomBar = {
            val enabled = viewModel.emailState.value.isNotBlank()
            CommonButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                text = stringResource(id = R.string.report_send),
                size = ButtonSize.Large,
                enabled = enabled,
                onClick = {
                    if (enabled) {
                        // The button is only enabled when the email is non-blank, for example
                        // "a@b" but not "" or " ". The check is repeated here so a click never
                        // sends with a blank email.
                        viewModel.sendReport()
                    }
                }
            )
        },
        backgroundColor = AppColors.colorGray
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The tips bar appears only when no supplier is set and tipsState is still true.
            // Dismissing it goes through dismissSendEmailTips.
            if (!viewModel.isSupplierSet && viewModel.tipsState.value) {
                TipsBarView()
            }
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(color = Color.White)
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // The label is joined with ": " and the view model's dateRangeText into one line.
                Text(
                    text = stringResource(id = R.string.report_report_time) + ": " + viewModel.dateRangeText,
                    style = AppTypography
                        .subtitle
                        .copy(color = AppColors.colorPrimaryVariant)
                )
                // The warning row with its icon is shown only while overMonthState is true.
                if (viewModel.overMonthState.value) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(4.dp)
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.ic_report_time_warning),
                            contentDescription = null,
                            modifier = Modifier.size(12.dp)
                        )
                        Text(
                            text = stringResource(id = R.string.report_order_details_cannot_exported_tips),
                            style = AppTypography
                                .label
                                .copy(color = AppColors.colorOnBackground)
                        )
                    }
                }
            }
            // errorState's value is passed as the title, so any error text appears next to the
            // Email label in TitleView instead of under the field.
            TitleEmailInputView(viewModel.emailState.value, viewModel.errorState.value) {
                viewModel.setEmail(it)
            }
        }
    }
}

@Composable
private fun TipsBarView() {
    // The context is taken during composition because dismissSendEmailTips needs it when the close
    // icon is tapped.
    val context = LocalContext.current
    val viewModel = viewModel<ReportSendEmailViewModel>()
    // clickableNoIndication comes before padding, so the padded area also opens the email report
    // setting.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = AppColors.colorYellow)
            .clickableNoIndication { ReportNavigator.openEmailReportSetting() }
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text(
            text = stringResource(id = R.string.report_send_report_e_mail_tips),
            modifier = Modifier.weight(1f),
            style = AppTypography
                .label
                .copy(color = AppColors.colorPrimary),
        )
        // The close icon has its own click handler inside the clickable row. A tap on it goes to
        // the icon first, so it dismisses the tips rather than opening the setting.
        Image(
            painter = painterResource(id = R.drawable.ic_close_accent_small),
            contentDescription = null,
            modifier = Modifier
                .size(16.dp)
                .clickableNoIndication { viewModel.dismissSendEmailTips(context) },
            colorFilter = ColorFilter.tint(AppColors.colorPrimary)
        )
    }
}

/**
 * Stacks the title row, the email field and a divider on a white background. With the default
 * empty title, only the asterisk and the Email label are shown.
 */
@Composable
fun TitleEmailInputView(keyword: String, title: String = "", onChange: (String) -> Unit) {
    Column(
        modifier = Modifier
            .padding(top = 16.dp)
            .fillMaxSize()
            .background(color = Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TitleView(title)
        EmailTextField(keyword = keyword, onChange = onChange)
        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 16.dp),
            color = AppColors.colorGray
        )
    }
}

/**
 * Shows an asterisk marker and the Email label, then an optional title. A blank title is skipped,
 * and a long one is cut to one line with an ellipsis.
 */
@Composable
private fun TitleView(title: String = "") {
    Row(
        modifier = Modifier.padding(start = 8.dp, top = 20.dp, end = 8.dp),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        Text(
            text = "*",
            style = AppTypography
                .subtitle
                .copy(color = AppColors.colorOnSecondary),
        )
        Text(
            text = stringResource(id = R.string.report_email),
            modifier = Modifier.padding(start = 2.dp),
            style = AppTypography
                .subtitle
                .copy(color = AppColors.colorPrimaryVariant),
        )
        // isNotBlank means a title of only spaces is not drawn, which leaves the row with just the
        // two fixed texts.
        if (title.isNotBlank()) {
            Text(
                text = title,
                modifier = Modifier.padding(start = 8.dp),
                style = AppTypography
                    .body
                    .copy(color = AppColors.colorOnSecondary),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}
