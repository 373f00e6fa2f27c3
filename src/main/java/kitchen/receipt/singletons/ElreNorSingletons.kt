/*
 * Holds one composable lambda that only renders ElreNorPage with no arguments.
 */
package kitchen.receipt.singletons

import androidx.compose.runtime.Composable
import elrenor.ui.ElreNorPage

object ElreNorSingletons {
    val content: @Composable () -> Unit = {
        ElreNorPage()
    }
}
