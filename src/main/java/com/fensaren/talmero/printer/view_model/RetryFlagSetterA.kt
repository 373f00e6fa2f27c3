/*
 * Invoking it sets the captured Ref.BooleanRef to true for holders.
 */
package com.fensaren.talmero.printer.view_model

import kotlin.jvm.internal.Ref

private class RetryFlagSetterA(
    private val flag: Ref.BooleanRef
) : () -> Unit {
    override fun invoke() {
        flag.element = true
    }
}
