/*
 * Keeps one composable lambda that renders NewOrderPage from unpaidorder.
 */
package order.fragment.composables

import androidx.compose.runtime.Composable
import unpaidorder.NewOrderPage

object NewOrderComposable {
    val instance: @Composable () -> Unit = {
        NewOrderPage()
    }
}
