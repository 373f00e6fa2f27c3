package email.report.page

import android.app.Activity
import com.fensaren.phone_report.setting.view_model.EmailReportSettingViewModel

internal class SaveClickHandler(
    private val enabled: Boolean,
    private val viewModel: EmailReportSettingViewModel,
    private val activity: Activity,
) : () -> Unit {
    override fun invoke() {
        // Repeats the button's enabled check, so a disabled state never reaches saveSettings.
        if (enabled) viewModel.saveSettings(activity)
    }
}
