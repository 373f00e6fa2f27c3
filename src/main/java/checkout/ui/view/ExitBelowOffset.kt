/*
 * Moves the exiting content down by its full height, out of view.
 */
package checkout.ui.view

object ExitBelowOffset : Function1<Int, Int> {
    override fun invoke(fullHeight: Int): Int = fullHeight
}
