/*
 * Callback that sets a shared boolean ref true when invoked.
 */
package com.fensaren.talmero.printer.view_model

import kotlin.jvm.internal.Ref

internal class SetFlagActionNC(private val flag: Ref.BooleanRef) : () -> Unit {
    override fun invoke() {
        flag.element = true
    }
}
