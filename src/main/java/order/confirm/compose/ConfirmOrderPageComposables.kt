/*
 * Exposes the confirm-order bottom bar as a composable lambda.
 */
package order.confirm.compose

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import app.confirm_order.ui.ConfirmOrderBottomBar

/**
 * The AnimatedVisibilityScope receiver means callers must invoke this inside an animated
 * visibility block.
 */
val confirmOrderLambda: @Composable AnimatedVisibilityScope.() -> Unit = {
    ConfirmOrderBottomBar()
}
