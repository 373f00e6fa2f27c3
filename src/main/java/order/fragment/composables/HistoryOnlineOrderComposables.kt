/*
 * Re-exports the online history lambda; the getter reads it on every access.
 */
package order.fragment.composables

import androidx.compose.runtime.Composable

object HistoryOnlineOrderComposables {
    val composable: @Composable () -> Unit
        get() = HistoryOnlineOrderComposable.instance
}
