/*
 * Callback that forwards each invocation to the view model's onRoundDownClick handler.
 */
package com.fensaren.zenritra.checkout.ui.page

import com.fensaren.zenritra.checkout.view_model.CheckoutViewModel

class RefreshCheckoutAction(
    private val viewModel: CheckoutViewModel
): Function0<Unit> {
    override fun invoke() {
        viewModel.onRoundDownClick()
    }
}
