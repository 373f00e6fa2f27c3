/*
 * Turns the progress flag off before handing the error to the view model's handleError.
 */
package com.fensaren.zenritra.checkout.view_model

class HandleErrorCoroutine(
    private val viewModel: CheckoutViewModel,
    private val error: Throwable,
) {
    suspend fun run() {
        viewModel.paymentProgressState.value = false
        viewModel.handleError(error)
    }
}
