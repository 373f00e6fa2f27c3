package email.report.page

import android.app.Activity
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.fensaren.talmero.ui.view.CommonButton
import com.fensaren.talmero.ui.view.CommonDividerBottomView
import com.fensaren.talmero.model.LoadState
import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.phone_report.R
import com.fensaren.phone_report.setting.view_model.EmailReportSettingViewModel

@Composable
internal fun EmailSettingsContent(viewModel: EmailReportSettingViewModel, activity: Activity) {
    // Nothing, not even the save button, is drawn unless loadState holds Completed, matching the
    // page body.
    if (viewModel.loadState.value == LoadState.Completed) {
        // Saving is allowed only when no email of an enabled list is blank.
        val isSensorEnabled: Boolean =
            viewModel.dailyEnabled.value && viewModel.dailyEmails.none {
                it.email.value.isBlank()
            }
        // A blank daily email while the daily list is on disables saving whatever the monthly list
        // holds. With both lists off, saving stays enabled.
        val isManualEnabled: Boolean = if (viewModel.dailyEnabled.value && !isSensorEnabled) {
            false
        } else if (viewModel.monthlyEnabled.value) {
            viewModel.monthlyEmails.none { it.email.value.isBlank() }
        } else {
            true
        }
        CommonDividerBottomView {
            // One flag drives both the button's look and the handler's guard.
            CommonButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.common_save),
                size = ButtonSize.Large,
                enabled = isManualEnabled,
                onClick = SaveClickHandler(
                    enabled = isManualEnabled,
                    viewModel = viewModel,
                    activity = activity,
                )
            )
        }
    }
}
