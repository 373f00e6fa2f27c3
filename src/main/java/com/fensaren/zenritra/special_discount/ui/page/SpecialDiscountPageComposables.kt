/*
 * Builds the pieces of the special-discount page as stored composable lambdas: an app bar title, a
 * content slot that takes padding, and two lazy-list items, a tinted full-width tips text and a
 * required-style hint heading. The lambdas are created once in the object, so callers get the same
 * instances each time they pass them as slots. Strings come from resources, and colours and text
 * styles come from the app theme.
 */
package com.fensaren.zenritra.special_discount.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.fensaren.zenritra.R
import com.fensaren.talmero.ui.view.CommonAppBar

import app.theme.AppColors
import app.theme.AppTypography

import app.discount.ui.RequireTitleView

internal object SpecialDiscountPageComposables {

    val titleLambda: @Composable () -> Unit = {
        PageTitle()
    }

    /**
     * Receives the full padding, but only its bottom part reaches the content, through
     * PageContent.
     */
    val bottomPaddingLambda: @Composable (PaddingValues) -> Unit = {
        PageContent(it)
    }

    val tipsLambda: @Composable LazyItemScope.() -> Unit = {
        DiscountTips()
    }

    val dishesHintLambda: @Composable LazyItemScope.() -> Unit = {
        DishesHint()
    }

    @Composable
    private fun PageTitle() = CommonAppBar(
        title = stringResource(R.string.pay_special_discount)
    )

    @Composable
    private fun LazyItemScope.DishesHint() {
        RequireTitleView(
            Modifier.padding(top = 20.dp), stringResource(R.string.pay_select_dishes_to_discount)
        )
    }

    @Composable
    private fun LazyItemScope.DiscountTips() {
        // Order matters: background is applied before padding, so the tint covers the 16dp and
        // 12dp inset area as well as the text.
        val modifier = Modifier
            .fillMaxWidth()
            .background(color = AppColors.surfaceAlt)
            .padding(horizontal = 16.dp, vertical = 12.dp)
        Text(
            stringResource(R.string.pay_select_dishes_to_discount_tips),
            modifier = modifier,
            style = AppTypography.body.copy(
                color = AppColors.dividerAlt
            )
        )
    }

    @Composable
    private fun PageContent(bottomPadding: PaddingValues) {
        // Only the bottom value is used, taken with calculateBottomPadding; the top and horizontal
        // padding are dropped.
        PageContentView(bottomPadding.calculateBottomPadding())
    }
}
