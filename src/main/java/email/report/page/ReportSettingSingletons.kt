/*
 * Provides two composable lambdas for the report settings screen: an app bar titled with the
 * settings string, and a body column holding one setting row. The row's lambda hands navigation to
 * ReportNavigator to open the e-mail report settings.
 */
package email.report.page

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.fensaren.talmero.ui.view.CommonAppBar
import app.report.route.ReportNavigator
import app.theme.AppColors
import com.fensaren.phone_report.R

object ReportSettingSingletons {
    val content: @Composable () -> Unit = {
        CommonAppBar(title = stringResource(R.string.report_settings), elevation = 1.dp)
    }

    /**
     * Stacks its children top to bottom from the start edge and fills all available space.
     */
    val paddedContent: @Composable (PaddingValues) -> Unit = {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            SettingItemView(stringResource(R.string.report_e_mail_report)) {
                ReportNavigator.openEmailReportSetting()
            }

            // Indented 16 dp from the start, so the gray 1 dp line sits under the row without
            // spanning the full width.
            Divider(
                color = AppColors.colorGray,
                thickness = 1.dp,
                startIndent = 16.dp,
            )
        }
    }
}
