/*
 * Shared no-argument callback that does nothing when invoked.
 */
package valrotor.ui

object NoOpLambda : () -> Unit {
    override fun invoke() {}
}
