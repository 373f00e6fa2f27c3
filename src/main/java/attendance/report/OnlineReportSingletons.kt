/*
 * Holds composable lambdas for items of the online report's lazy list: a tip banner, an
 * ongoing-orders summary, a completed-orders summary and the store report content. Each lambda is
 * an object-level val, so the same instance is reused rather than rebuilt on every recomposition.
 */
package attendance.report

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.AppTypography
import com.fensaren.phone_report.R
import report.ui.view.OnlineCompletedOrdersSummary
import report.ui.view.OnlineStoreReportContent
import report.ui.view.ongoingOrdersSummaryView

internal object OnlineReportSingletons {
    /**
     * Fills the tip string resource with the literal "EXAMPLESHOP" as its format argument, unlike
     * the in-store banner, which passes no arguments.
     */
    val lambda1: @Composable LazyItemScope.() -> Unit = {
        Text(
            stringResource(R.string.report_including_online_orders_tips, "EXAMPLESHOP"),
            modifier = Modifier
                .background(AppColors.colorGray)
                .padding(horizontal = 16.dp, vertical = 12.dp),
            style = AppTypography.bodyText.copy(color = AppColors.colorSecondary),
        )
    }

    val lambda2: @Composable LazyItemScope.() -> Unit = {
        ongoingOrdersSummaryView()
    }

    /**
     * ReportSpacer runs before lambdas 3 and 4 but not before lambda2.
     */
    val lambda3: @Composable LazyItemScope.() -> Unit = {
        ReportSpacer()
        OnlineCompletedOrdersSummary()
    }

    val lambda4: @Composable LazyItemScope.() -> Unit = {
        ReportSpacer()
        OnlineStoreReportContent()
    }
}
