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

internal class EmailSettingsContent(
    private val viewModel: EmailReportSettingViewModel,
    private val activity: Activity,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Nothing, not even the save button, is drawn unless d() holds Completed, matching the
        // page body.
        if (viewModel.d().value == LoadState.Completed) {
            // Saving is allowed only when no email of an enabled list is blank.
            val isSensorEnabled: Boolean =
                viewModel.g().value as Boolean && viewModel.f().none {
                    it.email.value.isBlank()
                }
            // A blank email in f() while g() is true disables saving whatever i() holds. With g()
            // and i() both false, saving stays enabled even if h() has blank emails.
            val isManualEnabled: Boolean = if (viewModel.g().value as Boolean && !isSensorEnabled) {
                false
            } else if (viewModel.i().value as Boolean) {
                viewModel.h().none { it.email.value.isBlank() }
            } else {
                true
            }
            CommonDividerBottomView {
                // One flag drives both the button's look and the handler's guard.
                CommonButton(
                    modifier = Modifier.fillMaxWidth(),
                    title = stringResource(R.string.common_save),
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
}
