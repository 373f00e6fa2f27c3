package app.report.singletons

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.fensaren.talmero.ui.view.CommonAppBar
import com.fensaren.phone_report.R

internal object ReportPrintSingletons {
    /**
     * This is the shared print label that passes a 1 dp strokeWidth to AppText.
     */
    val lambda1: @Composable (() -> Unit) = @Composable {
        CommonAppBar(text = stringResource(R.string.common_print), strokeWidth = 1.dp)
    }
}
