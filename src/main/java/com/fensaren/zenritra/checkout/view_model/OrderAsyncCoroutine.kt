/*
 * Suspending wrapper that loads the given order through the checkout view model.
 */
package com.fensaren.zenritra.checkout.view_model

internal class OrderAsyncCoroutine(private val model: CheckoutViewModel, private val orderId: String) {
    suspend operator fun invoke() {
        model.fetchOrder(orderId)
    }
}
