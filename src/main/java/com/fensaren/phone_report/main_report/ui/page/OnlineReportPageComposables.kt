/*
 * Holds the online report list's item contents as composable lambdas: a tips text, the
 * ongoing-orders summary, then completed orders and the store report, the last two each preceded
 * by Spacer(). Each public lambda forwards to a private LazyItemScope builder, which runs in the
 * scope of the item it is passed to. Unlike the in-store set, there is no fourth item.
 */
package com.fensaren.phone_report.main_report.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.fensaren.phone_report.R

import app.config.AppConfig
import app.report.view2.OnlineCompletedOrdersSummaryView
import app.report.view2.OnlineOngoingOrdersSummaryView
import app.report.view2.OnlineStoreReportView
import app.theme.AppColors
import app.theme.AppTypography

object OnlineReportPageComposables {
    val tipsLambda: @Composable() (LazyItemScope.() -> Unit) = {
        buildTipsItem()
    }

    val firstItemLambda: @Composable() (LazyItemScope.() -> Unit) = {
        buildFirstItem()
    }

    val secondItemLambda: @Composable() (LazyItemScope.() -> Unit) = {
        buildSecondItem()
    }

    val thirdItemLambda: @Composable() (LazyItemScope.() -> Unit) = {
        buildThirdItem()
    }

    @Composable
    private fun LazyItemScope.buildTipsItem() {
        // AppConfig.brandName is the tips string's one format argument, and stringResource fills
        // it in during composition.
        Text(
            text = stringResource(
                R.string.report_including_online_orders_tips,
                AppConfig.brandName,
            ),
            modifier = Modifier
                .background(AppColors.surface)
                .padding(horizontal = 16.dp, vertical = 12.dp),
            style = AppTypography.body.copy(
                color = AppColors.primaryVariant,
            ),
        )
    }

    @Composable
    private fun LazyItemScope.buildFirstItem() = OnlineOngoingOrdersSummaryView()

    @Composable
    private fun LazyItemScope.buildSecondItem() {
        Spacer()
        OnlineCompletedOrdersSummaryView()
    }

    /**
     * OnlineReportScreen adds this item only when all online shops are selected.
     */
    @Composable
    private fun LazyItemScope.buildThirdItem() {
        Spacer()
        OnlineStoreReportView()
    }
}
