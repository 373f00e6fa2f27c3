/*
 * Supplies the in-store report list's item contents as composable lambdas: a tips text, the
 * ongoing-orders summary, then completed orders, report content and sales summary, each of the
 * last three preceded by Spacer(). Each public lambda only forwards to a private LazyItemScope
 * builder. A caller passes the lambda to item(content = ...), and the builder then runs in that
 * item's scope. The vals are set once with the object, so every caller gets the same lambda
 * instance.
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

import app.report.view2.InStoreSalesSummaryView
import app.report.view2.InStoreCompletedOrdersSummaryView
import app.report.view2.InStoreOngoingOrdersSummaryView
import app.report.view2.InStoreStoreReportView
import app.theme.AppColors
import app.theme.AppTypography

object InStoreReportPageComposables {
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

    val fourthItemLambda: @Composable() (LazyItemScope.() -> Unit) = {
        buildFourthItem()
    }

    @Composable
    private fun LazyItemScope.buildTipsItem() {
        // The background comes before the padding, so the 16 by 12 dp inset is filled with the
        // surface colour too.
        Text(
            text = stringResource(R.string.report_including_orders_tips),
            modifier = Modifier
                .background(AppColors.colorGray)
                .padding(horizontal = 16.dp, vertical = 12.dp),
            style = AppTypography.body.copy(
                color = AppColors.colorSecondary,
            ),
        )
    }

    @Composable
    private fun LazyItemScope.buildFirstItem() = InStoreOngoingOrdersSummaryView()

    @Composable
    private fun LazyItemScope.buildSecondItem() {
        Spacer()
        InStoreCompletedOrdersSummaryView()
    }

    @Composable
    private fun LazyItemScope.buildThirdItem() {
        Spacer()
        InStoreStoreReportView()
    }

    @Composable
    private fun LazyItemScope.buildFourthItem() {
        Spacer()
        InStoreSalesSummaryView()
    }
}
