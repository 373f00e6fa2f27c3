/*
 * Shows an auto-settlement setting page with a switch and, while the switch is on, a time row
 * filled from a 24-hour time picker. All three composables get the same SettlementSettingViewModel
 * through viewModel(), which holds the load state, the stored setting and the shared
 * TimePickerDialog. The page copies the stored values into local state, the content view edits
 * that state, and Save passes it to saveSetting. SelectTimeDialog builds the picker, so it must be
 * composed before the time row can open it.
 */
package app.settlement.entertips

import android.app.Activity
import android.app.TimePickerDialog
import android.widget.FrameLayout
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.viewModel
import app.theme.AppColors
import app.theme.AppTypography
import com.fensaren.talmero.ui.view.CommonButton
import com.fensaren.talmero.ui.view.CommonDividerBottomView
import com.fensaren.talmero.ui.view.CommonSwitcher
import com.fensaren.talmero.ui.view.CommonEmpty
import com.fensaren.talmero.ui.view.CommonLoading
import com.fensaren.talmero.ui.view.CommonStateTipsDialog
import app.ext.clickableNoIndication
import com.fensaren.talmero.R
import com.fensaren.talmero.model.LoadState
import com.fensaren.talmero.settlement.view_model.SettlementSettingViewModel
import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.talmero.ui.view.StateTipsDialogType
import java.util.Calendar
import util.bool.orFalse

/**
 * Builds the picker but never shows it. It only stores it on the view model, and the time row
 * calls show() on it later.
 */
@Composable
fun SelectTimeDialog(onTimeSelected: (String) -> Unit) {
  // 使用 AndroidView 获取 Context，用来创建 TimePickerDialog
  val viewModel = viewModel<SettlementSettingViewModel>()
  // The FrameLayout is only a way to get a Context during composition. The factory runs when the
  // view is created, so the dialog keeps the onTimeSelected passed at that moment.
  AndroidView(
      factory = { context ->
        FrameLayout(context).apply {
          // 创建一个 TimePickerDialog
          val calendar = Calendar.getInstance()
          // Opens at the current clock time, not the saved time. It uses 24-hour mode, so
          // hourOfDay runs from 0 to 23.
          viewModel.timePickerDialog =
              TimePickerDialog(
                      context,
                      { _, hourOfDay, minute ->
                        // 在选择时间后触发的回调
                        val time = String.format("%02d:%02d", hourOfDay, minute)
                        // The format above pads both parts to two digits, so hour 9 and minute 5
                        // give "09:05".
                        println("Selected Time: $time")
                        onTimeSelected(time) // 将选择的时间返回给回调函数
                      },
                      calendar.get(Calendar.HOUR_OF_DAY),
                      calendar.get(Calendar.MINUTE),
                      true // 是否是 24 小时制
                      )
        }
      })
}

@Composable
fun SettlementSettingPage() {
  val viewModel = viewModel<SettlementSettingViewModel>()
  // Both values are copied from settingState once, on first composition. Later changes to
  // settingState do not reach them, and edits stay local until Save.
  val enableState = remember { mutableStateOf(viewModel.settingState.value.enable.orFalse()) }
  val timeState = remember { mutableStateOf(viewModel.settingState.value.time) }
  // The cast throws if the page is hosted under a Context that is not an Activity. The activity is
  // needed so the warning dialog can close the page.
  val activity = LocalContext.current as Activity

  Scaffold(
      topBar = {
        TopAppBar(title = { Text(text = stringResource(R.string.settlement_auto_settlement)) })
      },
      backgroundColor = AppColors.getColorGray(),
      bottomBar = {
        if (viewModel.loadState.value == LoadState.Completed) {
          // The Save bar appears only once loading completes, which is the same state that shows
          // the editable content.
          CommonDividerBottomView {
            CommonButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.common_save),
                size = ButtonSize.Large,
                isActive = true) {
                  // Sends the local switch and time values rather than settingState, so
                  // saveSetting receives what the user edited.
                  viewModel.saveSetting(enableState.value, timeState.value)
                }
          }
        }
      }) {
        when (viewModel.loadState.value) {
          LoadState.NoLoading -> {}
          LoadState.Loading -> {
            CommonLoading(Modifier.fillMaxSize())
          }
          LoadState.Completed -> {
            SettlementSettingPageContentView(it, enableState, timeState)
          }
          else -> {
            // Any load state not matched above shows the no-data placeholder, pushed down 110 dp.
            CommonEmpty.EmptyContent(
                Modifier.fillMaxSize().padding(top = 110.dp),
                stringResource(R.string.common_no_data_yet))
          }
        }
      }

  // The warning is shown while isEnabled() returns true. Both buttons call setEnabled(false)
  // first. Confirm then calls persistSetting and finishes the activity, in that order.
  if (viewModel.isEnabled()) {
    CommonStateTipsDialog.show(
        type = StateTipsDialogType.Warning,
        title = stringResource(R.string.bar_tab_notice),
        subtitle = stringResource(R.string.settlement_open_auto_settlement_tips),
        onNegativeClicked = { viewModel.setEnabled(false) },
        onConfirmClicked = {
            viewModel.setEnabled(false)
            viewModel.persistSetting()
            activity.finish()
        })
  }
}

@Composable
fun SettlementSettingPageContentView(
    contentPadding: PaddingValues,
    enableState: MutableState<Boolean>,
    timeState: MutableState<String>
) {
  // Resolves to the same view model as the page, so it sees the timePickerDialog set by
  // SelectTimeDialog.
  val viewModel = viewModel<SettlementSettingViewModel>()
  // Only Scaffold's bottom padding is applied, which keeps the last row clear of the Save bar.
  Column(
      modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState())
          .padding(bottom = contentPadding.calculateBottomPadding()),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start) {
        Row(
            modifier =
                Modifier.height(60.dp)
                    .fillMaxWidth()
                    .background(Color.Companion.White)
                    .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
          Text(
              text = stringResource(R.string.settlement_auto_settlement),
              modifier = Modifier.weight(1f),
              style = AppTypography.getBodyTextStyle().copy(
                  color = AppColors.getColorPrimaryVariant()
              ),
          )
          // The switch writes enableState directly, and the time row below appears or disappears
          // on the next recomposition.
          CommonSwitcher(width = 54.dp, height = 30.dp, isActive = enableState.value) {
             enableState.value = it
          }
        }

        Divider(
            modifier = Modifier.Companion.fillMaxWidth().padding(start = 16.dp), color = AppColors.getColorGray())

        // Turning the switch off hides the row but keeps timeState, and Save still sends both
        // values.
        if (enableState.value) {
          Row(
              modifier =
                  Modifier.height(60.dp)
                      .fillMaxWidth()
                      .background(Color.Companion.White)
                      .padding(horizontal = 16.dp)
                      .clickableNoIndication {
                        // Does nothing while timePickerDialog is null.
                        viewModel.timePickerDialog?.show()
                      },
              horizontalArrangement = Arrangement.Start,
              verticalAlignment = Alignment.CenterVertically,
          ) {
            Text(
                text = stringResource(R.string.settlement_auto_settlement_time),
                modifier = Modifier.Companion.weight(1f),
                style = AppTypography.getBodyTextStyle().copy(
                    color = AppColors.getColorPrimaryVariant()
                )
            )
            Text(
                text = timeState.value,
                style = AppTypography.getCaptionTextStyle().copy(
                    color = AppColors.getColorPrimaryVariant()
                )
            )
            Image(
                    painter = painterResource(R.drawable.ic_more_grey),
                    contentDescription = null,
                    modifier = Modifier.Companion.padding(start = 8.dp).size(20.dp))
          }
          Divider(
              modifier = Modifier.Companion.fillMaxWidth().padding(start = 16.dp),
              color = AppColors.getColorGray())
        }
      }
  // Composed next to the Column, so the picker is built whenever the content is shown. Its
  // callback is the only place on this page that writes timeState.
  SelectTimeDialog { selectedTime ->
    // 更新显示的时间
    timeState.value = selectedTime
  }
}
