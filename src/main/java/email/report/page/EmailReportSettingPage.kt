/*
 * Builds the email report settings screen: a language row that opens a bottom-sheet language
 * selector, then a daily and a monthly section, each with a switch and an editable list of
 * recipient addresses. Screen state lives in EmailReportSettingViewModel. EmailReportSettingPage
 * and PageContentView each fetch it with viewModel(), which returns the same instance for the same
 * owner, so the sheet, the rows and the loading overlay all share one state. Each address row
 * shows an item's email and isShowErrorTips state and writes typed text back into that item. Add
 * and delete callbacks change the view model's lists by index.
 */
package email.report.page

import android.annotation.SuppressLint
import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.fensaren.talmero.ui.view.CommonModalBottomSheetLayout
import com.fensaren.talmero.ui.view.CommonLoading
import com.fensaren.talmero.ui.view.CommonSwitcher
import app.report.language.LanguageSelector
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import app.ext.clickableNoIndication
import com.fensaren.phone_report.R
import com.fensaren.phone_report.setting.model.EmailSettingItemModel
import com.fensaren.phone_report.setting.view_model.EmailReportSettingViewModel
import kotlinx.coroutines.launch

@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
fun EmailReportSettingPage() {
    // The page has to be hosted where LocalContext is an Activity, or this cast throws. The
    // Activity is handed only to EmailSettingsContent in the bottom bar.
    val context = LocalContext.current as Activity
    val emailReportSettingViewModel = viewModel<EmailReportSettingViewModel>()
    CommonModalBottomSheetLayout(
        sheetContent = { state, scope ->
            LanguageSelector(emailReportSettingViewModel.language.value,
                {
                    // hide() is a suspend call that animates the sheet, so it runs in the scope
                    // the sheet layout supplies rather than directly inside the click callback.
                    scope.launch {
                        state.hide()
                    }
                },
                EmailChangeHandler(emailReportSettingViewModel, scope, state)
            )
        },
    ) { contentState, contentScope ->
        Scaffold(
            topBar = {
                EmailReportSettingSingletons.content()
            },
            bottomBar = {
                EmailSettingsContent(emailReportSettingViewModel, context)
            },
            backgroundColor = Color.White
        ) { values ->
            PageContentView(values) {
                // The content slot gets its own state and scope, and tapping the language row
                // opens the same sheet whose selector closes it again at the hide call above.
                contentScope.launch {
                    contentState.show()
                }
            }
        }
    }
    // Reading isSending.value here subscribes the page to it, so the overlay is added or removed
    // whenever the flag changes.
    if (emailReportSettingViewModel.isSending.value) {
        CommonLoading(
            Modifier
                .fillMaxSize()
                .background(AppColors.colorShadow)
        )
    }
}

@Composable
private fun PageContentView(
    values: PaddingValues,
    onLanguageClick: () -> Unit,
) {
    // This resolves to the same view model instance as in EmailReportSettingPage, so the language
    // and list edits made here are the state the sheet and bottom bar see.
    val emailReportSettingViewModel = viewModel<EmailReportSettingViewModel>()
    // Only the bottom inset from the Scaffold is applied, which keeps the last section from
    // sitting under the bottom bar while it scrolls.
    Column(
        Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(bottom = values.calculateBottomPadding())
    ) {
        LanguageMenuItemView(emailReportSettingViewModel.language.value, onLanguageClick)
        Divider(
            color = AppColors.colorGray,
            modifier = Modifier
                .fillMaxWidth()
                .height(12.dp)
        )
        // The switch writes dailyEnabled directly. The list callbacks change dailyEmails in place,
        // and SendEmailSettingView reads that same list back.
        SendEmailSettingView(
            stringResource(id = R.string.report_email_send_every_day_title),
            stringResource(id = R.string.report_email_send_every_day_desc),
            emailReportSettingViewModel.dailyEnabled.value,
            emailReportSettingViewModel.dailyEmails,
            { isChecked ->
                emailReportSettingViewModel.dailyEnabled.value = isChecked
            },
            {
                // Each tap appends a fresh entry from createEmptyEmailItem(), so the new row starts apart from
                // the existing ones.
                emailReportSettingViewModel.dailyEmails.add(emailReportSettingViewModel.createEmptyEmailItem())
            },
            {
                // The index comes from forEachIndexed in SendEmailSettingView. Delete is only
                // offered when the list holds more than one item, so this path never empties the
                // list.
                emailReportSettingViewModel.dailyEmails.removeAt(it)
            }
        )
        Divider(
            color = AppColors.colorGray,
            modifier = Modifier
                .fillMaxWidth()
                .height(12.dp)
        )
        // The monthly section has the same shape as the daily one, but it is wired to
        // monthlyEnabled and monthlyEmails.
        SendEmailSettingView(
            stringResource(id = R.string.report_email_send_every_month_title),
            stringResource(id = R.string.report_email_send_every_month_desc),
            emailReportSettingViewModel.monthlyEnabled.value,
            emailReportSettingViewModel.monthlyEmails,
            { isChecked ->
                emailReportSettingViewModel.monthlyEnabled.value = isChecked
            },
            {
                emailReportSettingViewModel.monthlyEmails.add(emailReportSettingViewModel.createEmptyEmailItem())
            },
            {
                emailReportSettingViewModel.monthlyEmails.removeAt(it)
            }
        )

    }
}

@Composable
fun LanguageMenuItemView(
    language: String,
    onClick: () -> Unit
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .height(60.dp)
            .background(Color.White)
            .clickableNoIndication {
                onClick.invoke()
            }
            .padding(horizontal = 16.dp)
    ) {
        Text(
            stringResource(id = R.string.report_email_language),
            modifier = Modifier.weight(1f),
            style = AppTypography.title.copy(color = AppColors.colorPrimaryVariant)
        )
        // Maps the stored language code to a display name. For example, "CN" gives "中文", while an
        // unknown code such as "XX" falls to else and shows empty text.
        Text(
            when (language) {
                "EN" -> {
                    "English"
                }

                "CN" -> {
                    "中文"
                }

                "MY" -> {
                    "Malaysia"
                }

                "TR" -> {
                    "Türkçe"
                }

                "ID" -> {
                    "Indonesia"
                }

                else -> {
                    ""
                }
            },
            style = AppTypography.caption.copy(color = AppColors.colorPrimaryVariant)
        )
        // This is a decorative chevron with no content description, and the whole row handles the
        // click.
        Image(
            painterResource(id = R.drawable.ic_more_grey),
            null,
            modifier = Modifier
                .padding(start = 8.dp)
                .size(16.dp)
        )
    }
}

@Composable
fun SendEmailSettingView(
    title: String,
    desc: String,
    isSwitchEnabled: Boolean,
    emailSettingItemList: List<EmailSettingItemModel>,
    onCheckedChange: (Boolean) -> Unit,
    addOnClick: () -> Unit,
    deleteOnClick: (Int) -> Unit
) {
    Column(
        Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(top = 16.dp, bottom = 20.dp)
    ) {
        SendEmailSwitchView(title, desc, isSwitchEnabled, onCheckedChange)
        // Turning the switch off only stops composing the rows and the add button. The list itself
        // is left as it is, so the same addresses reappear when the switch is turned back on.
        if (isSwitchEnabled) {
            emailSettingItemList.forEachIndexed { index, emailSettingItemModel ->
                EmailInputView(
                    emailSettingItemModel.email.value,
                    emailSettingItemModel.isShowErrorTips.value,
                    if (emailSettingItemList.size == 1) {
                        // A null callback hides the delete icon in EmailTextField, so the last
                        // remaining address cannot be removed. With two items, both rows get a
                        // delete icon. After one is removed, the survivor gets null.
                        null
                    } else {
                        { deleteOnClick.invoke(index) }
                    },
                    {
                        // Typed text goes straight into the item's email state. This view only
                        // reads isShowErrorTips and never sets it.
                        emailSettingItemModel.email.value = it
                    }
                )
            }

//add button
            Box(
                Modifier
                    .padding(start = 16.dp, top = 20.dp, end = 16.dp)
                    .fillMaxWidth()
                    .height(40.dp)
                    .clip(AppShapes.shapeSmall)
                    .background(AppColors.colorYellow)
                    .clickableNoIndication {
                        // Appending is left to the caller, which adds a fresh item from the view
                        // model.
                        addOnClick.invoke()
                    },
                contentAlignment = Alignment.Center
            ) {

                Row(
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painterResource(id = R.drawable.ic_email_add), null,
                        modifier = Modifier.size(16.dp),
                        colorFilter = ColorFilter.tint(AppColors.colorPrimary)
                    )
                    Text(
                        stringResource(id = R.string.report_email_add),
                        style = AppTypography.subtitle.copy(color = AppColors.colorPrimary)
                    )
                }

            }
        }
    }
}

@Composable
fun SendEmailSwitchView(
    title: String,
    desc: String,
    isSwitchEnabled: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(30.dp)
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                title,
                modifier = Modifier.weight(1f),
                style = AppTypography.title.copy(AppColors.colorPrimaryVariant)
            )
            CommonSwitcher(width = 54.dp, height = 30.dp, isSwitchEnabled, onCheckedChange)
        }
        // The 100dp end padding keeps the description narrower than the title row above it.
        Text(
            desc,
            modifier = Modifier.padding(start = 16.dp, top = 3.dp, end = 100.dp),
            style = AppTypography.body.copy(color = AppColors.colorBackground)
        )
    }
}

@Composable
private fun EmailInputView(
    inputText: String,
    isShowErrorTips: Boolean,
    onDeleteTapped: (() -> Unit)? = null,
    onTextChange: (String) -> Unit
) {
    Column(
        Modifier
            .fillMaxWidth()
            .background(Color.White)
    ) {
        // The optional delete callback is passed through unchanged, so null here still means no
        // delete icon.
        EmailTextField(text = inputText, onDeleteTapped = onDeleteTapped, onTextChange = onTextChange)

        // The error line is composed only while the item's flag is set, so the row grows and
        // shrinks with it.
        if (isShowErrorTips) {
            Text(
                stringResource(id = R.string.report_enter_correct_e_mail),
                modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 7.dp),
                style = AppTypography.body.copy(color = AppColors.colorOnBackground)
            )
        }
        // The divider is inset only at the start, so it runs to the right edge under each row.
        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 20.dp),
            color = AppColors.colorGray
        )
    }
}

/**
 * The opt-in covers LocalSoftwareKeyboardController, which is used to hide the keyboard on Done.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun EmailTextField(
    modifier: Modifier = Modifier,
    text: String,
    onDeleteTapped: (() -> Unit)? = null,
    onTextChange: (String) -> Unit
) {
    // The controller can be null, which is why the Done action calls hide() through a safe call
    // before clearing focus.
    val softwareKeyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = 15.dp)
            .height(24.dp)
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {

        // singleLine together with the Email keyboard type means Done is the action key. Done both
        // hides the keyboard and drops focus, so the field stops editing after one tap.
        BasicTextField(
            value = text,
            onValueChange = onTextChange,
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight(),
            textStyle = AppTypography.caption.copy(color = AppColors.colorPrimaryVariant),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
            keyboardActions = KeyboardActions(onDone = {
                softwareKeyboardController?.hide()
                focusManager.clearFocus()
            }),
            singleLine = true,
            cursorBrush = SolidColor(AppColors.colorPrimary),
            decorationBox = { innerTextField ->
                Box(
                    Modifier.fillMaxHeight(),
                    contentAlignment = Alignment.CenterStart
                ) {
                    // The placeholder is drawn in the same Box underneath innerTextField and only
                    // while the text is exactly empty.
                    if (text.isEmpty()) {
                        Text(
                            stringResource(id = R.string.report_enter_email),
                            style = AppTypography.caption.copy(color = AppColors.colorError)
                        )
                    }
                    innerTextField()
                }
            }
        )
        // This check uses isBlank while the placeholder uses isEmpty. Text of two spaces therefore
        // shows neither the placeholder nor the clear icon.
        if (!text.isBlank()) {
            Image(
                painterResource(R.drawable.ic_common_input_clear),
                null,
                modifier = Modifier
                    .padding(start = 6.dp)
                    .size(24.dp)
                    .clickableNoIndication {
                        // Clearing goes through onTextChange, so the model item's email becomes ""
                        // and the placeholder returns on the next recomposition.
                        onTextChange.invoke("")
                    })
        }
        // The delete icon appears only when a callback was passed, which SendEmailSettingView does
        // only while its list has more than one item.
        onDeleteTapped?.let {
            Image(
                painterResource(R.drawable.ic_common_delete),
                null,
                modifier = Modifier
                    .padding(start = 12.dp)
                    .size(24.dp)
                    .clickableNoIndication {
                        onDeleteTapped.invoke()
                    }
            )
        }
    }
}
