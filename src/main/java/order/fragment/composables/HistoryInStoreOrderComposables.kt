/*
 * Re-exports the in-store history lambda; the getter reads it on every access.
 */
package order.fragment.composables

import androidx.compose.runtime.Composable

object HistoryInStoreOrderComposables {
    val composable: @Composable () -> Unit
        get() = HistoryInStoreOrderComposable.instance
}
