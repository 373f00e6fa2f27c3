/*
 * Adds no logic: invoking it passes the view model and shop id to CheckoutViewModel.loadCheckout.
 */
package com.fensaren.zenritra.checkout.view_model

internal class LoadCheckoutCoroutine(
    private val viewModel: CheckoutViewModel,
    private val shopId: String
) {
    suspend operator fun invoke() {
        CheckoutViewModel.loadCheckout(viewModel, shopId)
    }
}
