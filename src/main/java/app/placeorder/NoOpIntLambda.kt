/*
 * Accepts an Int and ignores it, returning Unit: a do-nothing callback.
 */
package app.placeorder

object NoOpIntLambda : (Int) -> Unit {
    override fun invoke(value: Int) = Unit
}
