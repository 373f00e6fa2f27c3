/*
 * Stores one shared composable lambda that draws a 1 dp divider in the theme's surface color. It
 * runs inside a lazy list item scope, for filter bar lists.
 */
package com.fensaren.phone_table.table.ui.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import app.theme.AppColors

internal object TablePageFilterBarSingletons {
    /**
     * Written as a receiver lambda so it fits a LazyItemScope item slot directly; it passes its
     * own scope on as this.
     */
    internal val FilterBarDividerLambda: @Composable LazyItemScope.() -> Unit = {
        FilterBarDivider(this)
    }

    @Composable
    internal fun FilterBarDivider(scope: LazyItemScope) {
        with(scope) {
            Divider(color = AppColors.colorGray, thickness = 1.dp)
        }
    }
}
