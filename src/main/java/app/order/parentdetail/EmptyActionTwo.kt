/*
 * Shared no-op callback: invoking it has no effect whatsoever.
 */
package app.order.parentdetail

internal object EmptyActionTwo: () -> Unit {
    override fun invoke() {
    }
}
