/*
 * Moves the exiting content up by its full height, out of view.
 */
package checkout.ui.view

object ExitAboveOffset : Function1<Int, Int> {
    override fun invoke(fullHeight: Int): Int = -fullHeight
}
