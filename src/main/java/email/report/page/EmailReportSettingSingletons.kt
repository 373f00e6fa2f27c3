/*
 * Holds a composable lambda, kept once in a singleton, that draws the common app bar titled e-mail
 * report with 1 dp elevation.
 */
package email.report.page

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.fensaren.talmero.ui.view.CommonAppBar
import com.fensaren.phone_report.R

object EmailReportSettingSingletons {
    val content: @Composable () -> Unit = {
        CommonAppBar(title = stringResource(R.string.report_e_mail_report), elevation = 1.dp)
    }
}
