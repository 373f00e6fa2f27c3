/*
 * A singleton no-argument callback whose invocation does nothing at all.
 */
package app.order.parentdetail

internal object EmptyActionOne: () -> Unit {
    override fun invoke() {
    }
}
