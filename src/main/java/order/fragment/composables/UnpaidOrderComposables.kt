/*
 * Re-exports the unpaid-order lambda; the getter reads it on every access.
 */
package order.fragment.composables

import androidx.compose.runtime.Composable

object UnpaidOrderComposables {
    val composable: @Composable () -> Unit
        get() = UnpaidOrderComposable.instance
}
