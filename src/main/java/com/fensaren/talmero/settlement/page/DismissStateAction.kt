/*
 * Callback that marks the given Boolean state as not shown through updateShown.
 */
package com.fensaren.talmero.settlement.page

import androidx.compose.runtime.MutableState

internal class DismissStateAction(
    private val state: MutableState<Boolean>,
): (() -> Unit) {

    override fun invoke() = state.updateShown(
        isShown = false,
    )

}
