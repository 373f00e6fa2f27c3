/*
 * Supplies the title bar and body of the report settings screen as stored composable lambdas,
 * which ReportSettingPage passes to its Scaffold. The body shows one SettingItemView row for
 * e-mail reports, followed by a divider, and tapping that row calls back into this object.
 */
package report.setting.page

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.report.route.ReportNavigator
import app.theme.AppColors
import com.fensaren.talmero.ui.view.CommonAppBar
import com.fensaren.phone_report.R

/**
 * Because the lambdas are held in vals of an object, the same instances are reused every time
 * ReportSettingPage recomposes.
 */
internal object ReportSettingComposables {
    val titleLambda: @Composable () -> Unit = { ReportSettingTitle() }
    /**
     * Scaffold calls this with its inner padding, which is handed on to SettingsContent.
     */
    val contentLambda: @Composable (PaddingValues) -> Unit = { padding -> SettingsContent(padding) }

    @Composable
    private fun ReportSettingTitle() {
        CommonAppBar(title = stringResource(R.string.report_settings), elevation = 1.dp)
    }

    @Composable
    private fun SettingsContent(paddingValues: PaddingValues) {
        // Items stack from the top-left. The divider's 16.dp start indent matches the row's 16.dp
        // horizontal padding, so the line starts under the title text.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            content = {
                SettingItemView(
                    title = stringResource(R.string.report_e_mail_report)
                ) {
                    onReportEmailClick()
                }
                Divider(color = AppColors.colorGray, thickness = 1.dp, startIndent = 16.dp)
            }
        )
    }

    /**
     * Tapping the e-mail row only logs this analytics event; nothing else runs here.
     */
    private fun onReportEmailClick() {
        ReportNavigator.openEmailReportSetting()
    }
}
