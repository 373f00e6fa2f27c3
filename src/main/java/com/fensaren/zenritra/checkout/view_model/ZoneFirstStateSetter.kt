/*
 * Sets the view model's firstState flag to true each time it is invoked.
 */
package com.fensaren.zenritra.checkout.view_model

class ZoneFirstStateSetter(private val vm: CheckoutViewModel) : () -> Unit {
    override fun invoke() {
        vm.firstState.value = true
    }
}
