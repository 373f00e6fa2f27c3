/*
 * Invoking it sets the captured Ref.BooleanRef to true, visible to holders.
 */
package com.fensaren.talmero.printer.view_model

import kotlin.jvm.internal.Ref

private class PrintJobFlagSetterB(
    private val flag: Ref.BooleanRef
) : () -> Unit {
    override fun invoke() {
        flag.element = true
    }
}
