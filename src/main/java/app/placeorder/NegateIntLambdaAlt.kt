/*
 * Negation used for the incoming slide when the Boolean target is false.
 */
package app.placeorder

object NegateIntLambdaAlt : (Int) -> Int {
    override fun invoke(value: Int): Int = -value
}
