/*
 * Adapts a no-argument callback to a String callback, discarding the string.
 */
package com.fensaren.talmero.printer.view_model

private class PrintOrderCallback(
    private val callback: () -> Unit
) : (String) -> Unit {
    override fun invoke(it: String) {
        callback()
    }
}
