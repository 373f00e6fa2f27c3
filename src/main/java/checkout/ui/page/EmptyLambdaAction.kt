/*
 * A singleton no-argument callback whose invoke does nothing.
 */
package checkout.ui.page

object EmptyLambdaAction : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
