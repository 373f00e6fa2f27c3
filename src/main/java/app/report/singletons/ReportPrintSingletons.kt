package app.report.singletons

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.fensaren.talmero.ui.view.CommonAppBar
import com.fensaren.phone_report.R

internal object ReportPrintSingletons {
    /**
     * This is the shared print title bar, raised by 1 dp.
     */
    val lambda1: @Composable (() -> Unit) = @Composable {
        CommonAppBar(title = stringResource(R.string.common_print), elevation = 1.dp)
    }
}
