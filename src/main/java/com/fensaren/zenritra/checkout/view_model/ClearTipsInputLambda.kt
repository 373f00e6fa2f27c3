/*
 * Clears the checkout model's status text when invoked as a callback.
 */
package com.fensaren.zenritra.checkout.view_model

internal class ClearTipsInputLambda(private val model: CheckoutViewModel) : () -> Unit {
    override fun invoke() {
        model.statusText.value = ""
    }
}
