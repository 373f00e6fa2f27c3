/*
 * Invoking it sets the shared Ref.BooleanRef back to false for holders.
 */
package com.fensaren.talmero.printer.view_model

import kotlin.jvm.internal.Ref

private class PrintCancelNestedClearer(
    private val flag: Ref.BooleanRef
) : () -> Unit {
    override fun invoke() {
        flag.element = false
    }
}
