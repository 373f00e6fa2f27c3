/*
 * Re-exports the new-order lambda; the getter reads it on every access.
 */
package order.fragment.composables

import androidx.compose.runtime.Composable

object NewOrderComposables {
    val composable: @Composable () -> Unit
        get() = NewOrderComposable.instance
}
