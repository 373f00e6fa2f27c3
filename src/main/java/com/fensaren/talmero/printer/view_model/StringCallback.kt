/*
 * Lets a no-argument callback serve where a String callback is expected.
 */
package com.fensaren.talmero.printer.view_model

private class StringCallback(
    private val callback: () -> Unit
) : (String) -> Unit {
    override fun invoke(it: String) {
        callback()
    }
}
