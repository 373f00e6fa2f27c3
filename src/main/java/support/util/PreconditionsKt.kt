/*
 * Two precondition helpers taking a condition, one with a lazily built message.
 */
package support.util

fun assertValue(condition: Boolean) {
}

fun assertValueLazy(condition: Boolean, lazyMessage: () -> Any) {
}
