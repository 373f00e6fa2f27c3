/*
 * Holds a composable lambda that draws the shared app bar, titled with the send-to-my-email
 * string, at 1 dp elevation.
 */
package report.email.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.fensaren.talmero.ui.view.CommonAppBar
import com.fensaren.phone_report.R

object ReportEmailComposables {
    val sendEmailLambda: @Composable () -> Unit = {
        CommonAppBar(title = stringResource(id = R.string.report_send_to_my_e_mail), elevation = 1.dp)
    }
}
