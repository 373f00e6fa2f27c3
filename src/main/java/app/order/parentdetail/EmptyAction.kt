package app.order.parentdetail

/**
 * Shared no-op for places that require a handler but need none.
 */
object EmptyAction : () -> Unit {
    override operator fun invoke() {
        // No action needed.
    }
}
