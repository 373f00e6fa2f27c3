/*
 * Holds one shared composable lambda that calls PageHeaderViewEntry.
 */
package product_statistics

import androidx.compose.runtime.Composable

object TopProductStatisticsSingletons {
    val lambda: @Composable () -> Unit = @Composable {
        PageHeaderViewEntry()
    }
}
