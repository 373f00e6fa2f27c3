/*
 * Starts the entering content one full height above its final position.
 */
package checkout.ui.view

object EnterAboveOffset : Function1<Int, Int> {
    override fun invoke(fullHeight: Int): Int = -fullHeight
}
