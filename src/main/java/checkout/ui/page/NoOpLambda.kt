/*
 * Shared singleton callback that does nothing, usable wherever a () -> Unit is required.
 */
package checkout.ui.page

/**
 * No-op lambda.
 */
object NoOpLambda : () -> Unit {
    override fun invoke() {}
}
