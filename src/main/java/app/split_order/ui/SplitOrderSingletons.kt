/*
 * Holds one shared composable lambda that draws the split-order bottom bar, so every caller reuses
 * the same function instance.
 */
package app.split_order.ui

import androidx.compose.runtime.Composable
import app.split_order.ui.widget.splitOrderBottomBar

object SplitOrderSingletons {
    val splitOrderPageLambda: @Composable () -> Unit = { splitOrderBottomBar() }
}
