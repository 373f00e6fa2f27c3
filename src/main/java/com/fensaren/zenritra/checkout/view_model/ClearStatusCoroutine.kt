/*
 * Resets the checkout's card tip to empty and turns the progress flag off.
 */
package com.fensaren.zenritra.checkout.view_model

class ClearStatusCoroutine(
    private val viewModel: CheckoutViewModel,
) {
    suspend fun run() {
        viewModel.cardTipState.value = ""
        viewModel.paymentProgressState.value = false
    }
}
