/*
 * Exposes the success page and its app bar as composable lambda values. ReportSendEmailSuccessPage
 * reads labelContent as its Scaffold top bar.
 */
package app.report.email

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.fensaren.talmero.ui.view.CommonAppBar
import com.fensaren.phone_report.R

object ReportSendEmailSuccessSingletons {

    val successContent: @Composable (() -> Unit) = {
        ReportSendEmailSuccessPage()
    }

    val labelContent: @Composable (() -> Unit) = {
        CommonAppBar(title = stringResource(id = R.string.report_send_to_my_e_mail), elevation = 1.dp)
    }

}
