/*
 * Callback that does nothing; NO_OP_INSTANCE lets callers share one object.
 */
package com.fensaren.talmero.settlement.page

internal class NoOpAction: (() -> Unit) {

    override fun invoke() {  }

    companion object {
        val NO_OP_INSTANCE = NoOpAction()
    }

}
