/*
 * Holds one shared composable lambda that shows the split order screen.
 */
package app.compose

import androidx.compose.runtime.Composable
import app.split_order.ui.SplitOrderScreen

object ComposableSingletons {
    val splitOrderLambda: @Composable () -> Unit = {
        SplitOrderScreen()
    }
}
