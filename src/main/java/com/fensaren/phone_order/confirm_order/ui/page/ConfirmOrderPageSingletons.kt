/*
 * Holds one shared composable lambda, created once, that renders ConfirmOrderBottomBar inside an
 * AnimatedVisibility content scope.
 */
package com.fensaren.phone_order.confirm_order.ui.page

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import app.order.confirm.ConfirmOrderBottomBar

/** Singleton composable lambdas extracted from ConfirmOrderPage. */
internal object ConfirmOrderPageSingletons {
    val animatedVisibilityContent: @Composable AnimatedVisibilityScope.() -> Unit = { ConfirmOrderBottomBar() }
}
