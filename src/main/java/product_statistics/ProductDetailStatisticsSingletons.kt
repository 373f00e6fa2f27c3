/*
 * Holds one shared composable lambda that calls showPageHeader.
 */
package product_statistics

import androidx.compose.runtime.Composable

object ProductDetailStatisticsSingletons {
    val lambda: @Composable () -> Unit = @Composable {
        showPageHeader()
    }

}
