/*
 * Implements a no-argument function that, when invoked, launches a coroutine in the given scope
 * calling CheckoutScaffold.show with the held sheet state.
 */
package com.fensaren.zenritra.checkout.ui.page

import androidx.compose.material.ModalBottomSheetState
import com.fensaren.talmero.ui.view.CommonModalBottomSheetLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ShowSheetAction(
    private val scope: CoroutineScope,
    private val state: ModalBottomSheetState
) : () -> Unit {
    private fun showSheet() {
        // Because of launch, invoke returns without waiting for show to finish.
        scope.launch {
            CheckoutScaffold.show(state)
        }
    }

    override fun invoke() = showSheet()
}
