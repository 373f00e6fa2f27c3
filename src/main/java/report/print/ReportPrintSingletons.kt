/*
 * Holds one shared composable lambda that renders the common app bar, titled with the localized
 * print string, at 1dp elevation.
 */
package report.print

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.fensaren.talmero.ui.view.CommonAppBar
import com.fensaren.phone_report.R

object ReportPrintSingletons {
    val printLambda: @Composable () -> Unit = {
        CommonAppBar(title = stringResource(R.string.common_print), elevation = 1.dp)
    }
}
