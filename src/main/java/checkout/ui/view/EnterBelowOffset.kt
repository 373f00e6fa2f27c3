/*
 * Starts the entering content one full height below its final position.
 */
package checkout.ui.view

object EnterBelowOffset : Function1<Int, Int> {
    override fun invoke(fullHeight: Int): Int = fullHeight
}
