/*
 * Negates its Int, turning a slide offset into the full height upward.
 */
package app.placeorder

object NegateIntLambda : (Int) -> Int {
    override fun invoke(value: Int): Int = -value
}
