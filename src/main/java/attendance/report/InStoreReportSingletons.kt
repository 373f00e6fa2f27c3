/*
 * Holds composable lambdas for items of the in-store report's lazy list: a tip banner, plus
 * summary sections for ongoing orders, completed orders, sales and the store. Each lambda is an
 * object-level val, so it is created once and the same instance is reused on every recomposition.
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
import report.ui.view.InStoreCompletedOrdersSummaryView
import report.ui.view.InStoreOngoingOrdersSummaryView
import report.ui.view.InStoreSalesSummaryView
import report.ui.view.InStoreStoreReport

internal object InStoreReportSingletons {
    /**
     * Draws a gray banner with the including-orders tip in secondary-colored body text, padded
     * 16dp at the sides and 12dp above and below.
     */
    val lambda1: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(R.string.report_including_orders_tips),
            modifier = Modifier
                .background(AppColors.colorGray)
                .padding(horizontal = 16.dp, vertical = 12.dp),
            style = AppTypography.bodyText.copy(color = AppColors.colorSecondary)
        )
    }

    val lambda2: @Composable LazyItemScope.() -> Unit = {
        InStoreOngoingOrdersSummaryView()
    }

    /**
     * Lambdas 3 to 5 each call ReportSpacer before their view, but lambda2 does not, so only those
     * three sections get that leading spacer.
     */
    val lambda3: @Composable LazyItemScope.() -> Unit = {
        ReportSpacer()
        InStoreCompletedOrdersSummaryView()
    }

    val lambda4: @Composable LazyItemScope.() -> Unit = {
        ReportSpacer()
        InStoreSalesSummaryView()
    }

    val lambda5: @Composable LazyItemScope.() -> Unit = {
        ReportSpacer()
        InStoreStoreReport()
    }
}
