/*
 * Keeps one composable lambda that calls Content from unpaidorder.
 */
package order.fragment.composables

import androidx.compose.runtime.Composable
import unpaidorder.Content

object UnpaidOrderComposable {
    val instance: @Composable () -> Unit = {
        Content()
    }
}
