/*
 * Function object that runs the wrapped lambda each time it is invoked.
 */
package checkout.ui.view

internal class ActionRunner(private val action: () -> Unit) : () -> Unit {
    override fun invoke() {
        action()
    }
}
