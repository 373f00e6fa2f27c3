/*
 * Identity mapping used for the outgoing slide when the Boolean target is false.
 */
package app.placeorder

object IdentityIntLambdaAlt : (Int) -> Int {
    override fun invoke(value: Int): Int = value
}
