/*
 * Returns its Int unchanged, giving a slide offset of the full positive height.
 */
package app.placeorder

object IdentityIntLambda : (Int) -> Int {
    override fun invoke(value: Int): Int = value
}
