/*
 * Holds one shared composable lambda that renders NewReportPage when invoked.
 */
package report.compose

import androidx.compose.runtime.Composable
import com.fensaren.phone_report.main_report.ui.page.NewReportPage

object ReportActivitySingletons {

    val reportLambda: @Composable () -> Unit = @Composable { NewReportPage() }

}
