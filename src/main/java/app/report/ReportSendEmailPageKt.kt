/*
 * Builds the screen for sending a report by email. ReportSendEmailPage gets the
 * ReportSendEmailViewModel and reads its supplierSet, dateRangeText and email, error, tips and
 * over-month state to decide what to draw. Typed text goes from EmailTextField up through
 * TitleEmailInputView's onChange into model.setEmail, and the value that comes back is drawn as
 * the field's content. The bottom button calls sendReport. TipsBarView calls viewModel() again,
 * and for the same owner and class this gives back the same instance, so closing the bar changes
 * the state that the page reads.
 */
package app.report

import analytics.AnalyticsTracker
import android.content.Context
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
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.theme.AppColors
import app.theme.AppTypography
import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.talmero.ui.view.CommonButton
import com.fensaren.phone_report.R
import com.fensaren.phone_report.email.view_model.ReportSendEmailViewModel
import app.ext.clickableNoIndication

@Composable
public fun ReportSendEmailPage(): Unit {
  // viewModel() ties the model to the nearest ViewModelStoreOwner, so it outlives recompositions
  // of this page.
  val model: ReportSendEmailViewModel = viewModel()
  Scaffold(
    topBar = { 
      MiddleTitleTopAppBar(
        title = stringResource(R.string.report_send_report),
        navigationIcon = { 
          Image(
            painter = painterResource(com.fensaren.talmero.R.drawable.ic_back),
            contentDescription = "",
            colorFilter = ColorFilter.tint(color = AppColors.brandBlue),
          )
        })
    },
    bottomBar = {
      val enabled: Boolean = (! model.emailState.value.isBlank())
      CommonButton(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp),
        label = stringResource(R.string.report_send),
        size = ButtonSize.Large,
        enabled = enabled,
        click = { ->
          if(enabled) {
            // The click repeats the enabled check, so a send only happens when the email has
            // non-whitespace text. For example, "   " is blank, so the button is disabled and the
            // click does nothing.
            model.sendReport()
          }
        })
    },
    backgroundColor = AppColors.surface,
    content = { _ ->
      Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
      ) {
        // The tips bar appears only when no supplier is set and tipsState is true. Closing it
        // through TipsBarView is what turns tipsState off.
        if(((! model.supplierSet) && model.tipsState.value)) {
          TipsBarView()
        }
        Column(
          modifier = Modifier.fillMaxWidth().background(color = Color.White).padding(16.dp),
          verticalArrangement = Arrangement.spacedBy(10.dp),
          horizontalAlignment = Alignment.Start,
        ) {
          // Makes one line of the form "<report time label>: <dateRangeText>".
          Text(text = stringResource(R.string.report_report_time) +
              ": " + model.dateRangeText, style =
              AppTypography.label.copy(color = AppColors.primary))
          // The warning icon and the export-limit tip are drawn only while overMonthState is true.
          if(model.overMonthState.value) {
            Row(
              modifier = Modifier.fillMaxWidth(),
              horizontalArrangement = Arrangement.spacedBy(4.dp),
              verticalAlignment = Alignment.CenterVertically,
            ) {
              Image(painter =
                  painterResource(R.drawable.ic_report_time_warning),
                  modifier = Modifier.size(12.dp), contentDescription = null)
              Text(text =
                  stringResource(R.string.report_order_details_cannot_exported_tips),
                  style = AppTypography.caption.copy(color = AppColors.info))
            }
          }
        }
        // errorState's value is passed as the title parameter. TitleView then shows it next to the
        // email label, and nothing appears there while it is blank.
        TitleEmailInputView(model.emailState.value,
            model.errorState.value) { it -> model.setEmail(it) }
      }
    })
}

/**
 * Stacks the label row, the single-line field and a divider. It keeps no state of its own and
 * passes every edit straight to onChange.
 */
@Composable
public fun TitleEmailInputView(
  keyword: String,
  title: String = "",
  onChange: (String) -> Unit,
): Unit {
  Column(
    modifier = Modifier.padding(top = 16.dp).fillMaxSize().background(color = Color.White),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
  ) {
    TitleView(title)
    EmailTextField(keyword = keyword, onChange = { text -> onChange(text) })
    Divider(modifier = Modifier.fillMaxWidth().padding(start = 16.dp, top = 16.dp), color =
        AppColors.surface)
  }
}

/**
 * An asterisk marks the field as required. The optional title is shown only when it is not blank
 * and is cut to one line with an ellipsis.
 */
@Composable
private fun TitleView(title: String = ""): Unit {
  Row(
    modifier = Modifier.padding(start = 8.dp, top = 20.dp, end = 8.dp),
  ) {
    Text(text = "*", style = AppTypography.caption.copy(color = AppColors.highlight))
    Text(modifier = Modifier.padding(start = 2.dp), text =
        stringResource(R.string.report_email),
        style = AppTypography.label.copy(color = AppColors.primary))
    if(! title.isBlank()) {
      Text(
        text = title,
        modifier = Modifier.padding(start = 8.dp),
        style = AppTypography.body.copy(color = AppColors.highlight),
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
      )
    }
  }
}

/**
 * The field is fully controlled. It always shows keyword, so if the caller does not feed the new
 * text back through onChange, typed characters do not appear.
 */
@Composable
private fun EmailTextField(
  modifier: Modifier = Modifier,
  keyword: String,
  onChange: (String) -> Unit,
): Unit {
  // The keyboard controller can be null, so the Done action hides it only when one exists and then
  // clears focus.
  val keyboardController: SoftwareKeyboardController? = LocalSoftwareKeyboardController.current
  val focusManager: FocusManager = LocalFocusManager.current
  Row(
    modifier = modifier.padding(top = 10.dp).fillMaxWidth().height(24.dp).padding(horizontal =
        16.dp),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    BasicTextField(
      value = keyword,
      onValueChange = { text -> onChange(text) },
      modifier = Modifier.weight(1f).fillMaxHeight(),
      textStyle = AppTypography.body.copy(color = AppColors.primary),
      keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
      keyboardActions = KeyboardActions(onDone = { ->
        keyboardController?.hide()
        focusManager.clearFocus()
      }),
      singleLine = true,
      cursorBrush = SolidColor(AppColors.dividerAlt),
      decorationBox = { innerTextField ->
        Box(
          modifier = Modifier.fillMaxHeight(),
          contentAlignment = Alignment.CenterStart,
        ) {
          // Placeholder while nothing has been typed
          if(keyword.isEmpty()) {
            // The placeholder test uses isEmpty while the clear icon uses isBlank. Input of " "
            // therefore hides the placeholder but shows no clear icon.
            Text(text = stringResource(R.string.report_enter_email),
                style = AppTypography.body.copy(color = AppColors.hint))
          }
          // The inner field is drawn after the placeholder in the same Box, so the cursor and text
          // sit on top of the hint.
          innerTextField()
        }
      },
    )
    if(! keyword.isBlank()) {
      Image(
        modifier = Modifier.padding(start = 6.dp).size(24.dp).clickableNoIndication {
            // Clearing sends an empty string through onChange. On the page this reaches setEmail,
            // which blanks the email and disables the send button.
            onChange("") },
        painter = painterResource(R.drawable.ic_common_input_clear),
        contentDescription = null,
      )
    }
  }
}

/**
 * Shows a dismissible hint bar. Its body tap and close tap are separate click targets.
 */
@Composable
public fun TipsBarView(): Unit {
  val model: ReportSendEmailViewModel = viewModel()
  val context: Context = LocalContext.current
  // Tapping the bar body only records an analytics event. It does not navigate or close anything.
  val emptyClick = { ->
    AnalyticsTracker.track()
  }
  // Closing needs the Context, which is captured from LocalContext during composition.
  val closeClick = { ->
    model.closeTipsBar(context)
  }
  // Background and click come before padding in the modifier chain, so the coloured, tappable area
  // includes the 16dp and 12dp padding.
  Row(
    modifier = Modifier.fillMaxWidth().background(color = AppColors.surfaceAlt).clickableNoIndication
        { emptyClick() }.padding(horizontal = 16.dp,
        vertical = 12.dp),
    verticalAlignment = Alignment.CenterVertically,
    horizontalArrangement = Arrangement.spacedBy(8.dp),
  ) {
    Text(modifier = Modifier.weight(1f), text =
        stringResource(R.string.report_send_report_e_mail_tips),
        style = AppTypography.caption.copy(color = AppColors.dividerAlt))
    // The close icon has its own click handler, and it is the only control here that calls
    // closeTipsBar.
    Image(
      modifier = Modifier.size(16.dp).clickableNoIndication { closeClick() },
      painter = painterResource(R.drawable.ic_close_accent_small),
      contentDescription = null,
      colorFilter = ColorFilter.tint(color = AppColors.dividerAlt),
    )
  }
}
