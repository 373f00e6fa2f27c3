/*
 * Builds the auto-settlement settings screen in Compose. SettlementSettingPage gets the
 * SettlementSettingViewModel and copies settingState's enable and time, each time settingState
 * changes, into local remembered states. The content view edits those states through a switch and a
 * TimePickerDialog, and nothing reaches the model until Save passes them to updateSetting. The
 * TimePickerDialog is built inside an AndroidView factory and stored on model.timePickerDialog, so
 * the time row can open it only after that factory has run. The content and save bar appear only
 * when loadState is Completed, and a separate confirmation dialog shows while model.isEnabled is
 * true.
 */
package com.fensaren.talmero.settlement.page

import android.app.Activity
import android.app.TimePickerDialog
import android.content.Context
import android.widget.FrameLayout
import android.widget.TimePicker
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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.MutableState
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

import app.ext.clickableNoIndication
import app.theme.AppColors
import app.theme.AppTypography

import com.fensaren.talmero.R
import com.fensaren.talmero.model.LoadState
import com.fensaren.talmero.settlement.view_model.SettlementSettingViewModel
import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.talmero.ui.view.CommonButton
import com.fensaren.talmero.ui.view.CommonDividerBottomView
import com.fensaren.talmero.ui.view.CommonEmpty
import com.fensaren.talmero.ui.view.CommonLoading
import com.fensaren.talmero.ui.view.CommonStateTipsDialog
import com.fensaren.talmero.ui.view.CommonSwitcher
import com.fensaren.talmero.ui.view.CommonAppBar
import com.fensaren.talmero.ui.view.StateTipsDialogType

import java.util.Calendar

/**
 * 自动结算-设置
 */


@Composable
fun SettlementSettingPageContentView(
    paddingValues: PaddingValues,
    autoSettlement: MutableState<Boolean>,
    settlementTime: MutableState<String>
) {
    // viewModel() with the same owner and class returns the same instance as the page's, so
    // timePickerDialog, assigned in SelectTimeDialog, is visible here.
    val model: SettlementSettingViewModel = viewModel()

    // The Scaffold's bottom padding is applied so the last rows scroll clear of the save bar.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(
                bottom = paddingValues.calculateBottomPadding()
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // 自动结算
        Row(
            modifier = Modifier
                .height(60.dp)
                .fillMaxWidth()
                .background(Color.White)
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.settlement_auto_settlement),
                modifier = Modifier.weight(1f),
                style = AppTypography.label.copy(color = AppColors.colorPrimaryVariant)
            )

            // The switch writes straight into the hoisted state, and the page later reads it on
            // save. Keying remember on autoSettlement keeps one lambda across recompositions.
            CommonSwitcher(
                width = 54.dp,
                height = 30.dp,
                checked = autoSettlement.value,
                onCheckedChange = remember(autoSettlement) {
                    { checked ->
                        // 结算开关
                        autoSettlement.value = checked
                    }
                }
            )
        }

        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp),
            color = AppColors.colorGray
        )

        // The time row and its divider exist only while the switch is on. Turning it off hides the
        // row but keeps settlementTime's value, which the Save button still passes to
        // updateSetting.
        if (autoSettlement.value) {
            // 自动结算时间
            Row(
                modifier = Modifier
                    .height(60.dp)
                    .fillMaxWidth()
                    .background(Color.White)
                    .padding(horizontal = 16.dp)
                    .clickableNoIndication(onClick = remember(model) {
                        {
                            // 展示时间选择对话框
                            model.getTimePickerDialog()?.show()
                        }
                    }),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.settlement_auto_settlement_time),
                    modifier = Modifier.weight(1f),
                    style = AppTypography.label.copy(color = AppColors.colorPrimaryVariant)
                )

                // Shows the local, unsaved value. It starts as settingState's time and becomes,
                // for example, "08:05" right after a pick.
                Text(
                    text = settlementTime.value,
                    style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant)
                )

                // The arrow is decorative, so it has no content description.
                Image(
                    painter = painterResource(id = R.drawable.ic_more_grey),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(start = 8.dp)
                        .size(20.dp)
                )
            }

            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp),
                color = AppColors.colorGray
            )
        }
    }

    // 时间选择对话框
    SelectTimeDialog(
        onSelected = remember(settlementTime) {
            {
                // 设置结算时间
                settlementTime.value = it
            }
        })
}

/**
 * 时间选择对话框
 */
@Composable
fun SelectTimeDialog(onSelected: (String) -> Unit) {
    // The factory runs when the view is created, and the empty FrameLayout only serves as a host
    // that supplies a Context for the dialog. The dialog starts at the current system hour and
    // minute, not at the stored setting. It is not shown here; only the time row's click calls
    // show().
    val model: SettlementSettingViewModel = viewModel()
    // AndroidView 将现有的 android view 集成到 compose 当中
    AndroidView(
        // 创建视图时初始化时间选择对话框
        factory = remember(model, onSelected) {
            { context: Context ->
                FrameLayout(context).apply {
                    // 获取当前系统时间
                    val calendar = Calendar.getInstance()

                    // 初始化对话框
                    model.setTimePickerDialog(TimePickerDialog(
                        context, { _: TimePicker?, hours: Int, minutes: Int ->
                            val selectedTime = String.format("%02d:%02d", hours, minutes)
                            // With is24HourView true, hours arrive as 0–23, and %02d pads both
                            // fields, so 9 and 5 give "09:05". This line also prints that string
                            // to standard output.
                            println("Selected Time: $selectedTime")
                            // Hands the string to the content view's lambda, which writes it into
                            // settlementTime and recomposes the time row.
                            onSelected(selectedTime)
                        }, calendar[Calendar.HOUR_OF_DAY], calendar[Calendar.MINUTE], true
                    ))
                }
            }
        }
    )
}

/**
 * 自动结算-设置
 */
@Composable
fun SettlementSettingPage() {
    // 初始化 model
    val model: SettlementSettingViewModel = viewModel()

    // 自动结算开关
    val autoSettlement = remember(model.getSettingState().value) { mutableStateOf(model.getSettingState().value.enable) }

    // 自动结算时间
    val settlementTime = remember(model.getSettingState().value) { mutableStateOf(model.getSettingState().value.time.orEmpty()) }

    // 获取当前上下文
    val context = LocalContext.current as Activity

    // The bottom bar and the content both read loadState, so a state change swaps them together.
    Scaffold(
        topBar = { CommonAppBar(title = stringResource(R.string.settlement)) },
        bottomBar = {
            if (model.getLoadState().value == LoadState.Completed) {
                // The save bar exists only in Completed, so updateSetting is never called before
                // the content is shown. The lambda is keyed on model and both holders, because
                // autoSettlement and settlementTime are recreated when the setting state changes.
                CommonDividerBottomView {
                    // 保存按钮
                    CommonButton(
                        modifier = Modifier.fillMaxWidth(),
                        text = stringResource(R.string.common_save),
                        size = ButtonSize.Large,
                        enabled = true,
                        onClick = remember(model, autoSettlement, settlementTime) {
                            {
                                // 更新结算配置
                                model.updateSetting(autoSettlement.value, settlementTime.value)
                            }
                        },
                    )
                }
            }
        },
        backgroundColor = AppColors.colorGray,
        content = { paddingValues: PaddingValues ->
            when (model.getLoadState().value) {
                // While loading, a spinner fills the whole content area and no save bar is shown.
                LoadState.Loading -> {
                    CommonLoading(modifier = Modifier.fillMaxSize())
                }

                // The local states are passed down rather than the model's state, so edits stay
                // local until saved.
                LoadState.Completed -> {
                    SettlementSettingPageContentView(
                        paddingValues = paddingValues,
                        autoSettlement = autoSettlement,
                        settlementTime = settlementTime
                    )
                }

                // NoLoading draws nothing. Every other state falls to the empty-data message
                // below.
                LoadState.NoLoading -> {}
                else -> {
                    // 无数据
                    CommonEmpty(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(top = 110.dp),
                        text = stringResource(id = R.string.common_no_data_yet)
                    )
                }
            }
        }
    )

    // isEnabled is read during composition, so setting it to true shows the dialog, and both
    // callbacks set it back to false to hide it.
    when (model.isEnabled()) {
        true -> {
            // Cancel only closes the dialog. Confirm closes it, calls saveSetting and then leaves
            // the screen.
            CommonStateTipsDialog(
                dialogType = StateTipsDialogType.Warning,
                title = stringResource(R.string.bar_tab_notice),
                content = stringResource(R.string.settlement_open_auto_settlement_tips),
                onDismissRequest = remember(model) {
                    {
                        // 关闭弹窗
                        model.setEnabled(false)
                    }
                },
                onConfirm = remember(model, context) {
                    {
                        // 关闭弹窗，返回上一层
                        model.setEnabled(false)
                        // 更新结算配置
                        model.saveSetting()

                        // context was cast to Activity when the page composed, so the page must be
                        // hosted in an Activity or that cast throws. finish runs right after
                        // saveSetting returns.
                        context.finish()
                    }
                }
            )
        }

        else -> {}
    }
}
